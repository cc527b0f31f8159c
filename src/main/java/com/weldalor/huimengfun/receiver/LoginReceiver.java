/*
 * Broadcast receiver that passes a login-success broadcast to a listener given at construction and
 * ignores intents with any other action. With no no-argument constructor, it can only be
 * registered at runtime by code that supplies the listener, not declared in the manifest.
 */
package com.weldalor.huimengfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录成功
 *
 */
public class LoginReceiver extends BroadcastReceiver {

	public static final String LOGIN_SUCCESS_ACTION = "com.weldalor.huimengfun.loginSuccess";

	private LoginSuccessListener listener;

	public LoginReceiver(LoginSuccessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LOGIN_SUCCESS_ACTION.equals(intent.getAction())) {
			// A null listener is allowed; the broadcast is then dropped.
			if (listener != null) {
				listener.onLoginSuccess();
			}
		}
	}

	public interface LoginSuccessListener {
		void onLoginSuccess();
	}
}
