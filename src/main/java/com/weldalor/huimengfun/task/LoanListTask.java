/*
 * Fetches the list of loans for a city and forwards the parsed LoanInfo list to an optional
 * listener. Here the city is a String, unlike the int city of other tasks. The two constructors
 * take listener and city in opposite orders, so a call must match the constructor it means.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.LoanInfo;

import java.lang.reflect.Type;
import java.util.List;

public class LoanListTask extends CommonAsyncTask<List<LoanInfo>> {
	private IResultListener<List<LoanInfo>> listener;
	private String city;

	public LoanListTask(Context context,
			IResultListener<List<LoanInfo>> listener, String city) {
		super(context);
		this.listener = listener;
		this.city = city;
	}

	public LoanListTask(Context context, int loadingResid, String city,
			IResultListener<List<LoanInfo>> listener) {
		super(context, loadingResid);
		this.listener = listener;
		this.city = city;
	}

	@Override
	public Type getParseType() {
		// The anonymous subclass keeps List<LoanInfo>, so each element parses as LoanInfo.
		return new TypeToken<JsonData<List<LoanInfo>>>() {
		}.getType();
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getLoanList(city);
	}

	@Override
	public void onAfterDoInBackground(List<LoanInfo> data) {
		if (listener != null) {
			// Errors are not reported to the listener from this class.
			listener.onSuccess(data);
		}
	}

}
