/*
 * Sends the edited user fields to the server and hands back the reply as a PicModel. getParseType
 * makes the base task unwrap a JsonData envelope around that PicModel. onAfterDoInBackground
 * passes it on only when a listener was given.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.PicModel;
import com.weldalor.huimengfun.model.UserForUpdate;

import java.lang.reflect.Type;

public class SaveUserInfoTask extends CommonAsyncTask<PicModel> {
	private UserForUpdate user;
	private IResultListener<PicModel>listener;
	
	public SaveUserInfoTask(Context context, int loadingMessageId,
			 UserForUpdate user, IResultListener<PicModel> listener) {
		super(context, loadingMessageId);
		this.user = user;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// The same UserForUpdate reference is used when the request runs, so changes made to that
		// object after construction are what gets sent.
		return mApplication.getApi().updateUserInfo(user);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<PicModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(PicModel data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
