/*
 * Requests getMyOpus for uid through the CommonAsyncTask pipeline. onDoInBackground returns the
 * raw response, getParseType tells the base class to read it as JsonData wrapping
 * DesignerDetailInfo, and onAfterDoInBackground hands the parsed data to the listener's onSuccess.
 * The second constructor also passes a loading message id to the base class.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.DesignerDetailInfo;

import java.lang.reflect.Type;

/**
 * 设计师上传作品
 *
 */
public class AddDesignerWorkTask extends CommonAsyncTask<DesignerDetailInfo> {

    private String uid;
    private IResultListener<DesignerDetailInfo> listener;

    public AddDesignerWorkTask(Context context, String uid, IResultListener<DesignerDetailInfo> listener) {
        super(context);
        this.uid = uid;
        this.listener = listener;
    }

    public AddDesignerWorkTask(Context context, int loadingResid, String uid, IResultListener<DesignerDetailInfo> listener) {
        super(context, loadingResid);
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    public Type getParseType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal would erase.
        return new TypeToken<JsonData<DesignerDetailInfo>>() {
        }.getType();
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        return mApplication.getApi().getMyOpus(uid);
    }

    @Override
    public void onAfterDoInBackground(DesignerDetailInfo data) {
        // With a null listener the parsed result is dropped.
        if (listener != null) {
            listener.onSuccess(data);
        }
    }


}
