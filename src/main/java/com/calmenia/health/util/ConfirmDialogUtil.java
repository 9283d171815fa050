/*
 * Wraps a CommomDialog built with the shared dialog style, the given title and content, and lets
 * callers fetch or replace it.
 */
package com.calmenia.health.util;

import android.content.Context;

import com.calmenia.health.R;
import com.calmenia.health.ui.myview.CommomDialog;

public class ConfirmDialogUtil {
	private CommomDialog dialog;

	public ConfirmDialogUtil(Context context, String title, String content) {
		dialog = new CommomDialog(context, R.style.commomDialog, content);
		dialog.setTitle(title);
	}

	public CommomDialog getDialog() {
		return dialog;
	}

	/**
	 * @param mdialog
	 *            重新设置对话框
	 */
	public void setDialog(CommomDialog mdialog) {
		this.dialog = mdialog;
	}

}
