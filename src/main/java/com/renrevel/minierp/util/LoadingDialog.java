/*
 * Shows a loading dialog with a message in its own layout. The text is held in a field and applied
 * when the view is created, so it can be set before or after the dialog is shown.
 */
package com.renrevel.minierp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.renrevel.minierp.R;

/**
 * 
 * 自定义Dialog（加载中）
 *
 */
public class LoadingDialog extends AlertDialog {

	/**
	 * Default text used by the one-argument constructor; the other constructors replace it.
	 */
	private String message = "加载中...";
	private TextView tips_loading_msg;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, String message) {
		super(context, android.R.style.Theme_Holo_Light_Panel);
		this.message = message;
		setCancelable(true);// touch screen and even can cancel
	}

	public LoadingDialog(Context context, int themeResId, String message) {
		super(context, themeResId);
		this.message = message;
		// With a caller-chosen theme the dialog cannot be cancelled by the user, unlike the
		// two-argument form.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tips_loading);
		// The text view exists only after setContentView, which is why setText checks it for null.
		tips_loading_msg = findViewById(R.id.tips_loading_msg);
		tips_loading_msg.setText(message);
	}

	public void setText(String message) {
		this.message = message;
		// 显示前还没有控件，onCreate 会用保存的 message
		if (tips_loading_msg != null) {
			tips_loading_msg.setText(message);
		}
	}

	public void setText(int stringResourceId) {
		// Resolves the string resource and goes through setText(String), so the same buffering
		// before show applies.
		Resources res = this.getContext().getResources();
		String msg = res.getString(stringResourceId);
		setText(msg);
	}
}
