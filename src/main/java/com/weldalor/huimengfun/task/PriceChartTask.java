/*
 * Fetches the K-line price data for one id and passes it to the listener. It calls the base
 * constructor without a loading message id, unlike the tasks that take one. getParseType has the
 * reply read as a JsonData envelope holding a single KLineData, which onAfterDoInBackground
 * forwards.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.KLineData;

import java.lang.reflect.Type;

public class PriceChartTask extends CommonAsyncTask<KLineData> {
	private int hid;
	private IResultListener<KLineData> listener;
	public PriceChartTask(Context context,int hid,IResultListener<KLineData> listener) {
		super(context);
		this.hid = hid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getKLiner(hid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<KLineData>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(KLineData data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
