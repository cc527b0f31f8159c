/*
 * Reports whether the device's active network, taken from ConnectivityManager, is connected.
 */
package com.weldalor.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备状态
 */
public class DeviceUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no default network this is null, so the method returns false instead of failing.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
