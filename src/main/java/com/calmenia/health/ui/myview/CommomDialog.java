/*
 * Wraps layout dialog_commom. The constructor takes the content text, and the title, content and
 * submit label can be changed through setters that return the dialog for chaining. Every click
 * goes to one onClick, which tells the two buttons apart by object identity. With no listener set,
 * either button simply dismisses the dialog.
 */
package com.calmenia.health.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calmenia.health.R;

/**
 * 通用确认对话框：标题、内容、取消和确定两个按钮。
 * 确定只回调监听（由调用者决定是否关闭，升级下载时对话框要留着显示进度）；
 * 取消先关闭对话框再回调 confirm=false。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
	private TextView titleTxt;
	private TextView contentTxt;
	private TextView submitTxt;
	private TextView cancelTxt;
	private OnCloseListener listener;

	public CommomDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		// 在构造时就建好视图，show() 之前调用 setTitle/setContent/getSubmitTxt 也能用
		setContentView(R.layout.dialog_commom);
		titleTxt = (TextView) findViewById(R.id.dialog_title);
		contentTxt = (TextView) findViewById(R.id.dialog_content);
		submitTxt = (TextView) findViewById(R.id.dialog_submit);
		cancelTxt = (TextView) findViewById(R.id.dialog_cancel);
		contentTxt.setText(content);
		submitTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
	}

	/**
	 * This overloads Dialog.setTitle with a String parameter, so a String argument lands here and
	 * sets the layout's title view, not the window title.
	 */
	public CommomDialog setTitle(String title) {
		titleTxt.setText(title);
		return this;
	}

	public CommomDialog setContent(String content) {
		contentTxt.setText(content);
		return this;
	}

	public CommomDialog setListener(OnCloseListener listener) {
		this.listener = listener;
		return this;
	}

	public CommomDialog setPositiveButton(String name) {
		submitTxt.setText(name);
		return this;
	}

	public TextView getSubmitTxt() {
		return submitTxt;
	}

	public TextView getContentTxt() {
		return contentTxt;
	}

	@Override
	public void onClick(View v) {
		if (v == submitTxt) {
			if (listener != null) {
				listener.onClick(this, true);
			} else {
				dismiss();
			}
		} else if (v == cancelTxt) {
			// dismiss runs before the callback, so the listener always sees a closed dialog.
			dismiss();
			if (listener != null) {
				listener.onClick(this, false);
			}
		}
	}

	/**
	 * dialog is this CommomDialog, and confirm is true only for the submit button.
	 */
	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}
}
