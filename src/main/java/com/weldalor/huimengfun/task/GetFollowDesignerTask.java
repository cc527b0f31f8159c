/*
 * Loads the designers a user follows, by uid, and hands the list to an optional listener. The only
 * constructor passes the context and a loading resource id to the base task. The uid goes
 * unchanged to getMyDesignerFocus.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.DesignerBaseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class GetFollowDesignerTask extends
		CommonAsyncTask<List<DesignerBaseInfo>> {
	private int uid;
	private IResultListener<List<DesignerBaseInfo>> listener;

	public GetFollowDesignerTask(Context context, int loadingResid, int uid,
			IResultListener<List<DesignerBaseInfo>> listener) {
		super(context, loadingResid);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getMyDesignerFocus(uid);
	}

	@Override
	public Type getParseType() {
		// JsonData<List<DesignerBaseInfo>> is captured by the anonymous subclass, so list elements
		// parse as DesignerBaseInfo rather than as generic maps.
		return new TypeToken<JsonData<List<DesignerBaseInfo>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<DesignerBaseInfo> data) {
		// No error path reaches the listener from this class.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
