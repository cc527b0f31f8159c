/*
 * Loads extended info for one user by uid and passes the parsed UserExtendInfo to an optional
 * listener. The only constructor takes a loading resource id for the base task.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.UserExtendInfo;

import java.lang.reflect.Type;

public class GetUserInfoTask extends CommonAsyncTask<UserExtendInfo> {

	private IResultListener<UserExtendInfo> listener;
	private int uid;

	public GetUserInfoTask(Context context, int loadingResid, int uid,
			IResultListener<UserExtendInfo> listener) {
		super(context, loadingResid);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getUserInfo(uid);
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken keeps JsonData<UserExtendInfo> whole, so Gson can read the
		// payload as that class.
		return new TypeToken<JsonData<UserExtendInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(UserExtendInfo data) {
		if (listener != null) {
			// Failures are not reported to the listener; this class only calls onSuccess.
			listener.onSuccess(data);
		}
	}
}
