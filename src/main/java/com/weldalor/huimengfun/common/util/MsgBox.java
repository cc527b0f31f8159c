/*
 * Shows a one-button alert on the given Activity with a title and message. Three overloads differ
 * only in whether these are strings or resource ids, and an id message is resolved through
 * owner.getString.
 */
package com.weldalor.huimengfun.common.util;

import android.app.Activity;

import com.weldalor.core.view.LgAlertDialog;

public class MsgBox {
	public static final int MB_OK = 1;
	public static final int MB_Cancel = 2;
	public static boolean result = false;

	static public void info(String msg, String title, Activity owner) {
		// 显示消息框
		LgAlertDialog builder = new LgAlertDialog(owner).setTitle(title)
				.setMsg(msg).setPositiveBtnStr();
		builder.show();
	}

	static public void info(String msg, int title, Activity owner) {

		LgAlertDialog builder = new LgAlertDialog(owner).setTitle(title)
				.setMsg(msg).setPositiveBtnStr();
		builder.show();
	}

	/**
	 * Both arguments are resource ids here. The message is resolved with owner.getString before it
	 * is passed on.
	 */
	static public void info(int msg, int title, Activity owner) {
		LgAlertDialog builder = new LgAlertDialog(owner).setTitle(title)
				.setMsg(owner.getString(msg)).setPositiveBtnStr();
		builder.show();
	}

}
