/*
 * Extends Dialog with a custom style and the progress layout. The static show builds one, sets its
 * message, shows it and returns it so the caller can dismiss it later.
 */
package com.brasavo.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.syrotia.R;

/**
 * 加载进度框：转圈的进度条加一行提示文字
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.progress_dialog);
	}

	/**
	 * 显示带有提示文字的进度框
	 */
	public static ProgressDialog show(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
		dialog.show();
		return dialog;
	}
}
