/*
 * Static holder for one loading dialog at a time: showLoadingMessage dismisses the current one,
 * then builds and shows a new DialogView. Context, dialog and the pending network notice are
 * shared statics, so the last show decides which context dismiss checks and toasts with.
 */
package com.calmenia.health.ui.myview;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bh.bhhttplib.http.NetUtils;
import com.calmenia.health.R;

public class LoadingView {

	private static DialogView dialog = null;
	private static Context context;
	private static String notNetwork="";
	
	public static void showLoadingMessage(Context context,String msg,boolean cancelable,String content) {
		dismiss();
		// Empty content picks the default network notice; a null content throws here.
		if(content.equals("")){
			notNetwork = "网络不给力，请检查网络";
		}else
			notNetwork = content;
		setDialog(context, msg, R.drawable.loading_progress,cancelable);
		if(dialog != null)
		dialog.show();
	}
	
	public static void showLoadingMessage(Context context) {
		showLoadingMessage(context,"加载中，请稍候...",false,"");
	}
	public static void showLoadingMessage(Context context,String msg) {
		showLoadingMessage(context,msg,false,"");
	}

	public static void dismiss() {
		if (isContextValid()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// Toasts only if a notice is pending and the network is down at that moment; the notice is
		// cleared either way.
		if(context!= null && !notNetwork.equals("") && !NetUtils.isNetworkConnected(context)){
			Toast.makeText(context, notNetwork, Toast.LENGTH_LONG).show();
		}
		notNetwork = "";
		dialog = null;
	}

	private static void setDialog(Context context, String Msg, int drawableIcon,boolean cancelable) {
		LoadingView.context = context;
		// A finishing Activity gets no dialog, so dialog stays null from the earlier dismiss and
		// show is skipped.
		if (isContextValid()) {
			dialog = DialogView.createDialog(context);
			dialog.setMessage(Msg);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(cancelable);
		}
	}

	/**
	 * Any context that is not an Activity counts as valid.
	 */
	private static boolean isContextValid() {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (act.isFinishing()) {
				return false;
			}
		}
		return true;
	}
}
