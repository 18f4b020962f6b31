/*
 * Builds a loading dialog from the CustomProgressDialog style and layout. The static show methods
 * create one, put the message (加载中... by default) in id_tv_loadingmsg, display it and return it,
 * so the caller holds the instance it must close later.
 */
package cn.com.obsazo.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.com.obsazo.R;

/**
 * Loading dialog shown while a request runs. The handler that gets it closes it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
	}

	public static CustomProgressDialog show(Context context) {
		return show("加载中...", context);
	}

	public static CustomProgressDialog show(String message, Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText(message);
		dialog.show();
		return dialog;
	}

	/**
	 * Closes the dialog passed in, not the receiver, and only while it is showing, so a repeated
	 * call does nothing.
	 */
	public void dismiss(Context context, CustomProgressDialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
