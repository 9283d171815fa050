/*
 * Dialog whose createDialog factory builds a centred loading dialog with the progress style, a
 * transparent window background and a fixed layout; setMessage writes into that layout's text
 * view.
 */
package com.calmenia.health.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.calmenia.health.R;

public class DialogView extends Dialog {
	
	public DialogView(Context context) {
		super(context);
	}

	protected DialogView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DialogView(Context context, int theme) {
		super(context, theme);
	}

	public static DialogView createDialog(Context context){
		DialogView dialog = new DialogView(context,R.style.progress_dialog);
        // Must come before setMessage, which looks up its TextView in this layout.
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

	 /**
	  * On a dialog without that text view, findViewById returns null and setText fails.
	  */
	 public void setMessage(String message) {
	        TextView msg = (TextView) findViewById(R.id.id_tv_loadingmsg);
	        msg.setText(message);
	    }
}
