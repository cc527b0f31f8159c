/*
 * Requests an auth code for a phone number through the API and reports the outcome to a listener,
 * whether it succeeds or fails. The phone, type and gid given to the constructor are passed
 * unchanged to getAuthCode.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.PlainModel;

import java.lang.reflect.Type;

public class GetAuthCodeTask extends CommonAsyncTask<PlainModel> {

	private String phone;
	private IResultListener<PlainModel> listener;
	/**
	 * The constructor always assigns this field, so the 0 initializer is overwritten every time.
	 */
	private int type = 0;
	private String gid;

	public GetAuthCodeTask(Context context, String phone,
			int type, String gid,
			IResultListener<PlainModel> listener) {
		super(context);
		this.phone = phone;
		this.type = type;
		this.gid = gid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getAuthCode(phone, type, gid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<PlainModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(PlainModel data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	@Override
	protected void onError(String errorMsg) {
		// The base handling runs first and the listener is told afterwards. Whatever super.onError
		// does still happens when a listener is attached.
		super.onError(errorMsg);
		if(listener!=null){
			listener.onError(errorMsg);
		}
	}

}
