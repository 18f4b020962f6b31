/*
 * Wraps an Android Dialog with a layout of title, content and two buttons. Setters only store
 * text, resource ids and listeners; show copies them onto the views through the check methods and
 * then displays the dialog, so values set after show take effect only on the next show. The notice
 * style looks up only the negative button, so title, content and positive settings are skipped
 * there. dismiss discards the dialog, after which show does nothing.
 */
package cn.com.obsazo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obsazo.R;

public class MyDialog {
	private Context context;
	private Dialog dialog;
	private TextView title_tv;
	private TextView content_tv;
	private Button positive_btn;
	private Button negative_btn;
	private View view;

	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	private String positiveText = null;
	private String negativeText = null;

	private String title = "";
	private String content = "";

	private int titleId;
	private int contentId;
	private int positiveTextId = 0;
	private int negativeTextId = 0;

	/**
	 * The only style the second constructor recognises.
	 */
	public static final int DIALOG_NOTICE = 0;

	public MyDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.MyDialog);
		// Tapping outside closes the dialog by default; setCancleable changes this.
		dialog.setCanceledOnTouchOutside(true);
		view = getDefaultView();
		initDefaultView(view);
	}

	public MyDialog(Context context, int dialogStyle) {
		this.context = context;
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		switch (dialogStyle) {
			case DIALOG_NOTICE:
				view = getNoticeView();
				break;
		}
		// The notice layout yields only negative_btn; the other view fields stay null, which the
		// check methods treat as nothing to fill.
		initView(view, DIALOG_NOTICE);
	}

	public void initDefaultView(View view) {
		title_tv = (TextView) this.view.findViewById(R.id.title_tv);
		content_tv = (TextView) this.view.findViewById(R.id.content_tv);
		positive_btn = (Button) this.view.findViewById(R.id.positive_btn);
		negative_btn = (Button) this.view.findViewById(R.id.negative_btn);
	}

	public void initView(View view, int viewTag) {
		switch (viewTag) {
			case DIALOG_NOTICE:
				negative_btn = (Button) this.view.findViewById(R.id.negative_btn);
				break;
		}
	}

	public View getDefaultView() {
		return LayoutInflater.from(context).inflate(
				R.layout.my_dialog, null);
	}

	public View getNoticeView() {
		return LayoutInflater.from(context).inflate(
				R.layout.qqlogin_dialog, null);
	}

	/**
	 * 设置标题
	 *
	 * @param text
	 */
	public void setTitle(String text) {
		this.title = text;
	}

	/**
	 * 设置标题
	 *
	 * @param resId
	 */
	public void setTitle(int resId) {
		this.titleId = resId;
	}

	/***
	 * 设置内容
	 *
	 * @param text
	 */
	public void setContent(String text) {
		this.content = text;
	}

	/***
	 * 设置内容
	 *
	 * @param resId
	 */
	public void setContent(int resId) {
		this.contentId = resId;
	}

	/**
	 * 设置正面按钮
	 *
	 * @param resId    内容
	 * @param listener 点击事件
	 */
	public void setPositiveButton(int resId, View.OnClickListener listener) {
		positiveTextId = resId;
		positiveListener = listener;
	}

	/**
	 * 设置取消按钮
	 *
	 * @param resId    内容
	 * @param listener 点击事件
	 */
	public void setNegativeButton(int resId, View.OnClickListener listener) {
		negativeTextId = resId;
		negativeListener = listener;
	}

	/**
	 * 设置正面按钮
	 *
	 * @param text     内容
	 * @param listener 点击事件
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
	}

	/**
	 * 设置取消按钮
	 *
	 * @param text     内容
	 * @param listener 点击事件
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
	}

	/**
	 * 展示
	 */
	public void show() {
		// Returns early if the host Activity is finishing, or if dismiss has already run and
		// cleared the dialog.
		if (MyDialog.isActivityFinished(context))
			return;
		if (dialog == null)
			return;
		checkPositiveBtn();
		checkNegativeBtn();
		checkTitle();
		checkContent();
		// The view is attached on every show, after the check methods have filled it.
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 关闭Dialog
	 */
	public void dismiss() {
		if (MyDialog.isActivityFinished(context))
			return;
		if (null != dialog)
			dialog.dismiss();
		// Cleared once the dialog is dismissed, so this wrapper cannot be shown again; a finishing
		// host returns before this point and keeps the reference.
		dialog = null;
	}

	/**
	 * Title检查与设置
	 */
	public void checkTitle() {
		if (title_tv == null)
			return;
		// Text wins over a resource id; an id is used only when positive, so 0 means unset.
		if (!TextUtils.isEmpty(title))
			title_tv.setText(title);
		else if (titleId > 0)
			title_tv.setText(titleId);
	}

	/**
	 * Content检查与设置
	 */
	public void checkContent() {
		if (content_tv == null)
			return;
		if (!TextUtils.isEmpty(content))
			content_tv.setText(content);
		else if (contentId > 0)
			content_tv.setText(contentId);
	}

	/**
	 * 正面按钮检查与设置
	 */
	public void checkPositiveBtn() {
		if (positive_btn == null)
			return;
		// A button with no listener is hidden, whatever text was set; text again takes priority
		// over a resource id.
		if (positiveListener != null) {
			if (!TextUtils.isEmpty(positiveText))
				positive_btn.setText(positiveText);
			else {
				if (positiveTextId > 0)
					positive_btn.setText(positiveTextId);
			}
			positive_btn.setOnClickListener(positiveListener);
		} else
			positive_btn.setVisibility(View.GONE);
	}

	/**
	 * 取消按钮检查与设置
	 */
	public void checkNegativeBtn() {
		if (negative_btn == null)
			return;
		if (negativeListener != null) {
			if (!TextUtils.isEmpty(negativeText))
				negative_btn.setText(negativeText);
			else {
				if (negativeTextId > 0)
					negative_btn.setText(negativeTextId);
			}
			negative_btn.setOnClickListener(negativeListener);
		} else
			negative_btn.setVisibility(View.GONE);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Must be called before dismiss, since dismiss clears dialog.
	 */
	public void setCancleable(boolean state) {
		dialog.setCanceledOnTouchOutside(state);
	}

	//判断宿主Activity是否正在结束
	public static boolean isActivityFinished(Context context) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		return ((Activity) context).isFinishing();
	}
}
