/*
 * Fetches the second-hand listing configuration for a user id and gives it to the listener. The
 * two constructors differ only in whether a loading message id reaches the base task, and both
 * store uid and listener. The reply is read as a JsonData envelope holding one SecondHouseConfig.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.SecondHouseConfig;

import java.lang.reflect.Type;

public class SecondHouseConfigTask extends CommonAsyncTask<SecondHouseConfig> {
	private String uid;
	private IResultListener<SecondHouseConfig> listener;
	
	
	public SecondHouseConfigTask(Context context, String uid,IResultListener<SecondHouseConfig> listener) {
		super(context);
		this.uid = uid;
		this.listener = listener;
	}

	public SecondHouseConfigTask(Context context, int loadingMessageId, String uid,IResultListener<SecondHouseConfig> listener) {
		super(context, loadingMessageId);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// uid is sent exactly as stored; a null or empty value is passed through without any check
		// in this class.
		return mApplication.getApi().getConfig(uid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<SecondHouseConfig>>(){}.getType();
	}

	@Override
	public void onAfterDoInBackground(SecondHouseConfig data) {
		if(null != listener){
			listener.onSuccess(data);
		}
	}

}
