/*
 * Adds helpers to the Application that read the installed versionCode and the display metrics from
 * the app's own package and resources.
 */
package com.weldalor.huimengfun;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;

/**
 * Application 基类 提供版本号和屏幕尺寸
 */
public class BaseApplication extends Application {

	/**
	 * 当前应用的版本号（versionCode）
	 */
	public String getVersionCode() {
		try {
			// The versionCode int is turned into a String for callers.
			return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (NameNotFoundException e) {
			// An empty string stands for "package not found" rather than an exception.
			return "";
		}
	}

	/**
	 * 屏幕尺寸
	 */
	public DisplayMetrics getMetrics() {
		return getResources().getDisplayMetrics();
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}
}
