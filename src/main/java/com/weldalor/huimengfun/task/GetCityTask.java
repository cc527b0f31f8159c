/*
 * Fetches the city list from the API and gives it to the listener, falling back to a locally
 * stored list when the request fails. onError routes AppDatas.getLocalCityList() through
 * onAfterDoInBackground, so the listener gets onSuccess in both cases.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.constant.AppDatas;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.City;

import java.lang.reflect.Type;
import java.util.List;

public class GetCityTask extends CommonAsyncTask<List<City>> {

	IResultListener<List<City>> listener;

	public GetCityTask(Context context,
			final IResultListener<List<City>> listener) {
		super(context);
		this.listener = listener;
	}

	public GetCityTask(Context context, int resId,
			final IResultListener<List<City>> listener) {
		super(context, resId);
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getCityList();
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<City>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<City> data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	@Override
	protected void onError(String errorMsg) {
		// super.onError is skipped, so the base error handling does not run for this task. The
		// listener cannot tell the local list from a fetched one.
		onAfterDoInBackground(AppDatas.getLocalCityList());
	}
}
