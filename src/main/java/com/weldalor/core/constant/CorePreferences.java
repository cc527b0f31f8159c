/*
 * Static helpers write debug and error messages to the Android log under one fixed tag. The
 * Throwable overloads also attach the stack trace.
 */
package com.weldalor.core.constant;

import android.util.Log;

/**
 * 日志输出
 */
public class CorePreferences {

	private static final String TAG = "HMFun";

	public static void DEBUG(String msg) {
		Log.d(TAG, msg);
	}

	public static void ERROR(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void ERROR(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}

	public static void ERROR(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
