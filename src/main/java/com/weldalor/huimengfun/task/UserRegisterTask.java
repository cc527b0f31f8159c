/*
 * Handles both account registration and password reset, which take the same phone, password and
 * auth code. onDoInBackground picks the API call from dataType. Either reply is read as a JsonData
 * envelope holding a PlainModel, which is handed to the listener.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.PlainModel;

import java.lang.reflect.Type;

public class UserRegisterTask extends CommonAsyncTask<PlainModel> {

	private String phone;
	private String password;
	private int dataType;
	private String authCode;
	private IResultListener<PlainModel> listener;
	
	public UserRegisterTask(Context context, int loadingMessageId, String phone,
			String password, String authCode, int dataType,IResultListener<PlainModel> listener) {
		super(context, loadingMessageId);
		this.phone = phone;
		this.password = password;
		this.authCode = authCode;
		// dataType only chooses which API call runs; it is never sent to the server.
		this.dataType = dataType;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// 3 means registration; any other type resets a forgotten password
		if (dataType == GlobalConstants.TYPE_AUTHCODE_REGISTER) {
			// The test compares against GlobalConstants.TYPE_AUTHCODE_REGISTER, not a literal, so
			// that constant's value decides which call is made.
			return mApplication.getApi().userRegister(phone, password, authCode);
		}
		return mApplication.getApi().userForgetPwd(phone, password, authCode);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<PlainModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(PlainModel data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
