/*
 * Loads the detail record of one house by hid, together with a phone value, and passes the parsed
 * HouseDetailInfo to an optional listener. The only constructor requires a loading resource id for
 * the base task.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseDetailInfo;

import java.lang.reflect.Type;

public class GetNewHouseDetailTask extends
		CommonAsyncTask<HouseDetailInfo> {
	private int hid;
	private String phone;
	private IResultListener<HouseDetailInfo> listener;

	public GetNewHouseDetailTask(Context context, int loadingResid, int hid,
			String phone, IResultListener<HouseDetailInfo> listener) {
		super(context, loadingResid);
		this.hid = hid;
		this.phone = phone;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// hid and phone are forwarded exactly as given. A null phone is passed through to
		// getHouseDetail unchanged.
		return mApplication.getApi().getHouseDetail(hid, phone);
	}

	@Override
	public Type getParseType() {
		// Captures JsonData<HouseDetailInfo> with its type argument for Gson.
		return new TypeToken<JsonData<HouseDetailInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(HouseDetailInfo data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
