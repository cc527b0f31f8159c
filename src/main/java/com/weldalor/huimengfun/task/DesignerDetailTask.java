/*
 * Requests a designer's detail through getDesignerDetail with uid, designerId and cid, and
 * delivers the parsed DesignerDetailInfo to the listener. The base CommonAsyncTask runs
 * onDoInBackground, parses the raw string with the JsonData type from getParseType, and passes the
 * result to onAfterDoInBackground.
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
 * 设计师详情
 *
 */
public class DesignerDetailTask extends CommonAsyncTask<DesignerDetailInfo> {

    private String uid;
    private int designerId;
    /**
     * cid is package-private, unlike the other fields, so classes in this package can read it
     * directly.
     */
    int cid;
    private IResultListener<DesignerDetailInfo> listener;

    public DesignerDetailTask(Context context, int loadingResid, String uid, int designerId, int cid, IResultListener<DesignerDetailInfo> listener) {
        super(context, loadingResid);
        this.uid = uid;
        this.cid = cid;
        this.designerId = designerId;
        this.listener = listener;
    }

    @Override
    public Type getParseType() {
        return new TypeToken<JsonData<DesignerDetailInfo>>() {}.getType();
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        return mApplication.getApi().getDesignerDetail(uid, designerId, cid);
    }

    @Override
    public void onAfterDoInBackground(DesignerDetailInfo data) {
        // With a null listener the parsed detail is dropped.
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

}
