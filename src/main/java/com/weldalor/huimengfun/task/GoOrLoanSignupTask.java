/*
 * Submits a sign-up for a group-buy or a loan, with phone, auth code and name, and reports the
 * parsed PlainModel reply to an optional listener. The constructor stores all six request values,
 * and they go to goOrLoanSignup in the order they were given.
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

public class GoOrLoanSignupTask extends CommonAsyncTask<PlainModel> {

	/**
	 * The field is a boxed Integer, so null can be passed for it; it is forwarded as is.
	 */
	private Integer grouponId;
	private String phone;
	private int type;
	private int status;
	private String authCode;
	private String name;
	private IResultListener<PlainModel> listener;

	public GoOrLoanSignupTask(Context context, int loadingResid,
			Integer grouponId, String phone, int type, int status,
			String authCode, String name,
			IResultListener<PlainModel> listener) {
		super(context, loadingResid);
		this.grouponId = grouponId;
		this.phone = phone;
		this.type = type;
		this.status = status;
		this.authCode = authCode;
		this.name = name;
		this.listener = listener;

	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().goOrLoanSignup(grouponId, phone, type,
				status, authCode, name);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<PlainModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(PlainModel data) {
		if (listener != null) {
			// Only success reaches the listener. Unlike GetAuthCodeTask, this class does not
			// override onError.
			listener.onSuccess(data);
		}
	}

}
