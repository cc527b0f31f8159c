/*
 * Loads the configuration of one city by cid and type, and hands the parsed CityConfig to an
 * optional listener. The two constructors differ only in whether a loading resource id goes to the
 * base task; both store the same three fields.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.CityConfig;

import java.lang.reflect.Type;

public class GetCityConfig extends CommonAsyncTask<CityConfig> {

	private IResultListener<CityConfig> listener;
	private int cid;
	private int type;

	public GetCityConfig(Context context, int cid, int type,
			IResultListener<CityConfig> listener) {
		super(context);
		this.cid = cid;
		this.type = type;
		this.listener = listener;
	}

	public GetCityConfig(Context context, int loadingResid, int cid, int type,
			IResultListener<CityConfig> listener) {
		super(context, loadingResid);
		this.cid = cid;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getCityConfig(cid, type);
	}

	@Override
	public Type getParseType() {
		// The anonymous subclass lets Gson see JsonData<CityConfig> with its type argument intact.
		return new TypeToken<JsonData<CityConfig>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(CityConfig data) {
		// This class never calls listener.onError, because onError is not overridden. The listener
		// only hears about successful results.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
