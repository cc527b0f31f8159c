/*
 * Logs a user in with phone and password and hands the parsed UserInfo to the listener.
 * onDoInBackground returns the raw reply, and getParseType makes the base task read it as a
 * JsonData envelope around a UserInfo. onAfterDoInBackground forwards that object.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.UserInfo;

import java.lang.reflect.Type;

public class UserLoginTask extends CommonAsyncTask<UserInfo> {

	private String phone;
	private String password;
	private IResultListener<UserInfo> listener;
	
	public UserLoginTask(Context context, int loadingMessageId, String phone,
			String password,IResultListener<UserInfo> listener) {
		super(context, loadingMessageId);
		this.phone = phone;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// This class does not check for an empty phone or password; both are sent exactly as
		// given.
		return mApplication.getApi().userLogin(phone,password);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<UserInfo>>(){}.getType();
	}

	@Override
	public void onAfterDoInBackground(UserInfo data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}
	
}
