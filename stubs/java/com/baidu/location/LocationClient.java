/*
 * Stand-in for Baidu location's LocationClient: a stand-in device with no GPS or network. On
 * start(), and on requestLocation() while started, it posts on the main looper one fix to the
 * listeners registered when the post runs. The fix is read then from the system properties
 * location.city, location.lat and location.lng (degrees); without location.city it is a failed
 * fix (no city, 0/0).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context, LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 未启动时返回1且不定位 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation(System.getProperty("location.city"),
						Double.parseDouble(System.getProperty("location.lat", "0")),
						Double.parseDouble(System.getProperty("location.lng", "0")));
				// 监听器可能在回调中注销自己，所以遍历副本
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
