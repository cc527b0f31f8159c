/*
 * Sends a designer focus request through getDesignerFocus with the user id, the designer id and
 * type, and passes the parsed result to the listener's onSuccess. CommonAsyncTask calls
 * onDoInBackground, parses the reply with the type from getParseType, and then calls
 * onAfterDoInBackground.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.DesignerBaseInfo;
import com.weldalor.huimengfun.model.PlainModel;

import java.lang.reflect.Type;

/**
 * 关注设计师
 *
 */
public class DesignerFocusTask extends CommonAsyncTask<PlainModel> {

    private int uid;
    private String designerId;
    /**
     * type is passed to the API unchanged, and this class gives it no meaning of its own.
     */
    private int type;
    private IResultListener<PlainModel> listener;

    public DesignerFocusTask(Context context, int loadingResid, int uid, String designerId, int type, IResultListener<PlainModel> listener) {
        super(context, loadingResid);
        this.uid = uid;
        this.designerId = designerId;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public Type getParseType() {
        return new TypeToken<JsonData<DesignerBaseInfo>>() {}.getType();
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        return mApplication.getApi().getDesignerFocus(uid, designerId, type);
    }

    @Override
    public void onAfterDoInBackground(PlainModel data) {
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

}
