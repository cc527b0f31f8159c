/*
 * Asks the API for the number of designers in a city and passes the parsed count to an optional
 * listener. The nested CountBean is the payload type: getParseType wraps it in JsonData, so the
 * response is read into a bean whose count field holds the number.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;

import java.lang.reflect.Type;

public class GetDesignerCountTask extends CommonAsyncTask<GetDesignerCountTask.CountBean> {
    private int city;
    private IResultListener<GetDesignerCountTask.CountBean> listener;

    public GetDesignerCountTask(Context context,int city,IResultListener<GetDesignerCountTask.CountBean> listener){
        super(context);
        this.city = city;
        this.listener = listener;
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        return mApplication.getApi().getDesignersCount(city);
    }

    @Override
    public Type getParseType() {
        // The TypeToken subclass keeps the generic argument CountBean visible to Gson.
        return  new TypeToken<JsonData<GetDesignerCountTask.CountBean>>(){}.getType();
    }

    @Override
    public void onAfterDoInBackground(CountBean data) {
        if(listener!=null){
            listener.onSuccess(data);
        }
    }

    /**
     * Being static, an instance needs no enclosing task. Count stays at the int default of 0 if
     * nothing sets it.
     */
    public static class CountBean {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
