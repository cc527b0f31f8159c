/*
 * Fetches the news entries for one house, by hid, and delivers the parsed list to an optional
 * listener. One constructor passes only the context to the base task, and the other also passes a
 * loading resource id. Both store the same hid and listener.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseNewsDetail;

import java.lang.reflect.Type;
import java.util.List;

public class GetHouseNewsTask extends
		CommonAsyncTask<List<HouseNewsDetail>> {
	private int hid;
	private IResultListener<List<HouseNewsDetail>> listener;

	public GetHouseNewsTask(Context context, int hid,
			IResultListener<List<HouseNewsDetail>> listener) {
		super(context);
		this.hid = hid;
		this.listener = listener;
	}

	public GetHouseNewsTask(Context context, int loadingResid, int hid,
			final IResultListener<List<HouseNewsDetail>> listener) {
		super(context, loadingResid);
		this.hid = hid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getHouseNews(hid);
	}

	@Override
	public Type getParseType() {
		// The type argument List<HouseNewsDetail> survives only because the TypeToken is an
		// anonymous subclass.
		return new TypeToken<JsonData<List<HouseNewsDetail>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<HouseNewsDetail> data) {
		// Errors never reach the listener from this class, since onError is not overridden.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
