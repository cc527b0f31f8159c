/*
 * Loads the loan records tied to a phone number. onDoInBackground performs the request, and
 * getParseType makes the base task read the reply as a JsonData envelope of a MyLoanInfo list.
 * onAfterDoInBackground forwards that list to the listener.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.MyLoanInfo;

import java.lang.reflect.Type;
import java.util.List;

public class MyLoanTask extends CommonAsyncTask<List<MyLoanInfo>> {
	private String phone;
	private IResultListener<List<MyLoanInfo>> listener;
	private int type;
	
	public MyLoanTask(Context context, int loadingMessageId,
			String phone,int type,IResultListener<List<MyLoanInfo>> listener) {
		super(context, loadingMessageId);
		this.phone = phone;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// MyGrouponTask shares this getMyGoOrLoan call; the reply is parsed as MyLoanInfo here, so
		// type has to ask for loan records.
		return mApplication.getApi().getMyGoOrLoan(phone, type);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<MyLoanInfo>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<MyLoanInfo> data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
