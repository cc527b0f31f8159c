/*
 * Base activity that registers a LoginReceiver, with itself as the listener, for the loginSuccess
 * broadcast action from onCreate until onDestroy; subclasses override onLoginSuccess, which does
 * nothing here.
 */
package com.weldalor.huimengfun;

import android.content.IntentFilter;
import android.os.Bundle;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.receiver.LoginReceiver;

/**
 * 添加登录监听，登录成功后，执行onLoginSuccess方法
 */
public class LoginReceiverActivity
extends BaseActivity implements LoginReceiver.LoginSuccessListener{
	
	protected LoginReceiver loginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginReceiver = new LoginReceiver(this);
		registerLoginReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	
	/**
	 * 注册登录Receiver
	 */
	protected void registerLoginReceiver() {
		registerReceiver(loginReceiver, new IntentFilter("com.weldalor.huimengfun.loginSuccess"));
	}
	
	/**
	 * Pairs with registerLoginReceiver. Unregistering a receiver that was never registered throws
	 * IllegalArgumentException, so overrides must keep both in step.
	 */
	protected void unRegisterReceiver() {
		unregisterReceiver(loginReceiver);
	}

	@Override
	public void onLoginSuccess() {
	}
	
}
