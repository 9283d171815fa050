/*
 * Common reply handler for the HTTP library. It logs every reply, passes parsed models to an
 * optional ResultHandle and passes failures to an optional FailHandle. On failure, and on success
 * replies with no model or with code "0", "-100" or "-10", it closes the shared LoadingView; other
 * codes leave it showing. A null model also shows a server-data toast, and a failure with no
 * network shows a network toast.
 */
package com.calmenia.health.http.handle;

import android.content.Context;
import android.widget.Toast;

import com.bh.bhhttplib.http.BH_ResultModelHttpResponseHandler;
import com.bh.bhhttplib.http.NetUtils;
import com.bh.bhhttplib.model.BaseModel;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * 返回结果公共处理
 * 
 */
public class CommenResponHandler extends
		BH_ResultModelHttpResponseHandler {

	private boolean isDismiss = true;

	/**
	 * The context is held weakly, so a pending request does not keep the screen alive. The
	 * callbacks are held strongly, so one with no other reference still runs when the reply comes.
	 */
	private WeakReference<Context> weakReference;

	/**
	 * Both callbacks are optional: with the one-argument constructor they stay null, and replies
	 * are only logged and checked.
	 */
	private ResultHandle resultHandle;
	private FailHandle failHandle;//请求失败处理
	public CommenResponHandler(Context context) {
		this.weakReference = new WeakReference<Context>(context);
	}

	public CommenResponHandler(Context context, ResultHandle resultHandle) {
		this.weakReference = new WeakReference<Context>(context);
		this.resultHandle = resultHandle;
	}

    public CommenResponHandler(Context context, ResultHandle resultHandle,
			FailHandle failHandle) {
		this.weakReference = new WeakReference<Context>(context);
		this.resultHandle = resultHandle;
		this.failHandle = failHandle;
	}

	@Override
	public void onMySuccess(int statusCode, Header[] headers,
			String rawJsonResponse, BaseModel mode) {
		Context context = weakReference.get();
		LogUtil.log(rawJsonResponse + "~~~" + (mode != null));
		// The business callback runs before the code checks, so it also sees replies with code 0,
		// -100 or -10.
		if (resultHandle != null&&mode!=null) {
			// 业务处理
			resultHandle.onSuccess(rawJsonResponse, mode);
		}
		if (mode == null) {
			CommonUtil.toast(context, "服务器数据错误！");
			// 返回数据，数据格式错误
			LoadingView.dismiss();
			return;
		}else if("0".equals(mode.getCode())){
			//未知异常
			LogUtil.log("服务器未知错误！");
			LoadingView.dismiss();
		}else if("-100".equals(mode.getCode())){
			//用户未登录
			LoadingView.dismiss();
		}else if("-10".equals(mode.getCode())){
			LoadingView.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Throwable errorResponse) {
		LogUtil.log("请求失败："+rawJsonData+"~statusCode:"+statusCode);
		Context context = weakReference.get();
		// The weak reference may already be cleared; then the network toast is skipped, but the
		// dismiss and failHandle below still run.
		if (context != null) {
			if (!NetUtils.isNetworkConnected(context)) {
				Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_LONG).show();
			}
		}
		LoadingView.dismiss();
		if(failHandle != null){
			failHandle.onFail(statusCode, headers, rawJsonData);
		}
	}

	public interface ResultHandle {
        void onSuccess(String rawJsonResponse, BaseModel mode);
	}
	public interface FailHandle{
		void onFail(int statusCode, Header[] headers,String rawJsonData);
	}
}
