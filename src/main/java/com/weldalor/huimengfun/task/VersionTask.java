/*
 * Asks the server about versions newer than the given one and reports the outcome to the listener.
 * The extra okStatus goes to the base constructor. A successful reply arrives as a
 * VersionCheckInfo through onSuccess, and server data errors are forwarded too, through onError.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.VersionCheckInfo;

import java.lang.reflect.Type;

public class VersionTask extends CommonAsyncTask<VersionCheckInfo> {
	private IResultListener<VersionCheckInfo> listener;
	private String currentVersion;
	
	public VersionTask(Context context, int msgStrId,int okStatus,String version,IResultListener<VersionCheckInfo>listener) {
		super(context, msgStrId, okStatus);
		this.currentVersion = version;
		this.listener = listener;
	}
	
	@Override
	public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
		return mApplication.getApi().checkVersion(currentVersion);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<VersionCheckInfo>>(){}.getType();
	}

	@Override
	public void onAfterDoInBackground(VersionCheckInfo data) {
		if(null != listener){
			listener.onSuccess(data);
		}
	}
	
	@Override
	protected void onServerDataError(String msg) {
		if(null != listener){
			listener.onError(msg);
		}
	}

}
