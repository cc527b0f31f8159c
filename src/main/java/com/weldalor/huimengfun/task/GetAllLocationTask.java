/*
 * Fetches the full location collection from the API and passes it to an optional listener.
 * onDoInBackground returns the raw response string, getParseType gives the base task the
 * JsonData-wrapped type to read it as, and onAfterDoInBackground passes the resulting
 * LocateCollection on.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.LocateCollection;

import java.lang.reflect.Type;

public class GetAllLocationTask extends CommonAsyncTask<LocateCollection> {
	IResultListener<LocateCollection> listener;

	public GetAllLocationTask(Context context,
			IResultListener<LocateCollection> listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken subclass keeps the full generic type JsonData<LocateCollection>.
		// A plain class literal would lose the type argument to erasure.
		return new TypeToken<JsonData<LocateCollection>>() {
		}.getType();
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getAllLocation();
	}

	@Override
	public void onAfterDoInBackground(LocateCollection data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
