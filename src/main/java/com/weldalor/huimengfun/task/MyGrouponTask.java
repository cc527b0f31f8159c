/*
 * Loads the groupon entries tied to a phone number. onDoInBackground performs the request, and the
 * reply is read as a JsonData envelope of a MyGroupon list. That list is passed to the listener on
 * success.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.MyGroupon;

import java.lang.reflect.Type;
import java.util.List;

public class MyGrouponTask extends CommonAsyncTask<List<MyGroupon>> {
	private String phone;
	private IResultListener<List<MyGroupon>> listener;
	private int type;
	
	public MyGrouponTask(Context context, int loadingMessageId,
			String phone,int type,IResultListener<List<MyGroupon>> listener) {
		super(context, loadingMessageId);
		this.phone = phone;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// MyLoanTask calls this same getMyGoOrLoan method; here the reply is parsed as MyGroupon,
		// so type has to ask for matching records.
		return mApplication.getApi().getMyGoOrLoan(phone, type);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<MyGroupon>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<MyGroupon> data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
