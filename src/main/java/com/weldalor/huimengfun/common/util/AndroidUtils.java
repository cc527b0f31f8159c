/*
 * Keeps one application Context in a static field so code without a Context can read resources.
 * regAppContext must run before getColor.
 */
package com.weldalor.huimengfun.common.util;

import android.content.Context;

/**
 * 持有应用 Context，供无 Context 的地方取资源
 */
public class AndroidUtils {

	private static Context appContext;

	/**
	 * 在 Application.onCreate 中注册
	 */
	public static void regAppContext(Context context) {
		// Only the application Context of whatever is passed is kept, so a passed Activity is not
		// held by the static field.
		appContext = context.getApplicationContext();
	}

	/**
	 * 取颜色值
	 */
	public static int getColor(int colorResId) {
		// Throws a NullPointerException if regAppContext has not been called yet.
		return appContext.getResources().getColor(colorResId);
	}
}
