/*
 * Fetches the photo list for one house by hid and forwards the parsed HouseTypePhoto list to an
 * optional listener. The two constructors differ only in whether a loading resource id reaches the
 * base task.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseTypePhoto;

import java.lang.reflect.Type;
import java.util.List;

public class GetNewHousePhotoTask extends
		CommonAsyncTask<List<HouseTypePhoto>> {
	private int hid;
	private IResultListener<List<HouseTypePhoto>> listener;

	public GetNewHousePhotoTask(Context context, int hid,
			IResultListener<List<HouseTypePhoto>> listener) {
		super(context);
		this.hid = hid;
		this.listener = listener;
	}

	public GetNewHousePhotoTask(Context context, int loadingResid, int hid,
			final IResultListener<List<HouseTypePhoto>> listener) {
		super(context, loadingResid);
		this.hid = hid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// Only hid is sent. The listener is not involved until a result comes back through
		// onAfterDoInBackground.
		return mApplication.getApi().getHousePhoto(hid);
	}

	@Override
	public Type getParseType() {
		// The anonymous subclass keeps the element type HouseTypePhoto for parsing.
		return new TypeToken<JsonData<List<HouseTypePhoto>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<HouseTypePhoto> data) {
		if (listener != null) {
			// No failure path calls the listener, because onError is not overridden here.
			listener.onSuccess(data);
		}
	}
}
