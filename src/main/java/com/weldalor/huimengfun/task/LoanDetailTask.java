/*
 * Fetches the details of one loan by bid and hands the parsed LoanInfo to an optional listener.
 * The two constructors store the same bid and listener. They differ only in whether a loading
 * resource id goes to the base task.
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

public class LoanDetailTask extends CommonAsyncTask<LoanInfo> {

	private int bid;
	private IResultListener<LoanInfo> listener;

	public LoanDetailTask(Context context, int bid,
			IResultListener<LoanInfo> listener) {
		super(context);
		this.bid = bid;
		this.listener = listener;
	}

	public LoanDetailTask(Context context, int loadingResid, int bid,
			IResultListener<LoanInfo> listener) {
		super(context, loadingResid);
		this.bid = bid;
		this.listener = listener;
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken keeps JsonData<LoanInfo> with its type argument, which a class
		// literal cannot express.
		return new TypeToken<JsonData<LoanInfo>>() {
		}.getType();
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getLoanDetail(bid);
	}

	@Override
	public void onAfterDoInBackground(LoanInfo data) {
		if (listener != null) {
			// Only success is passed on, because onError is not overridden.
			listener.onSuccess(data);
		}
	}
}
