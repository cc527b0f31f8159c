/*
 * Broadcast receiver that turns each connectivity-change broadcast into onConnect or onDisconnect
 * on a listener given at construction. The state is read again from ConnectivityManager rather
 * than from the intent, so every broadcast yields one call even when the state has not changed.
 */
package com.weldalor.huimengfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化
 *
 */
public class NetStateReceiver extends BroadcastReceiver {

	private NetStateListener listener;

	public NetStateReceiver(NetStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The connectivity service is queried only when there is a listener to tell.
			if (listener != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// No active network (null) counts as disconnected, and so does a network that
				// exists but is still connecting.
				if (info != null && info.isConnected()) {
					listener.onConnect();
				} else {
					listener.onDisconnect();
				}
			}
		}
	}

	public interface NetStateListener {
		void onConnect();

		void onDisconnect();
	}
}
