/*
 * Dialog whose content layout is chosen when it is first created, optionally showing a message
 * from a string resource.
 */
package com.weldalor.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

/**
 * 加载中对话框：布局默认 dialog_loading，msgResId 不为0时显示在 loading_text 上。
 */
public class LoadingDialog extends Dialog {

	private int resLayout = R.layout.dialog_loading;

	private int msgResId;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, int theme, int msgResId) {
		super(context, theme);
		this.msgResId = msgResId;
	}

	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown. A replacement
	 * layout needs a loading_text TextView whenever a message is set.
	 */
	public void setResLayout(int resLayout) {
		this.resLayout = resLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resLayout);
		if (msgResId != 0) {
			((TextView) findViewById(R.id.loading_text)).setText(msgResId);
		}
	}
}
