/*
 * Relays a broadcast whose action equals GROUPON_SIGNUP_ACTION to the listener given at
 * construction, passing along the id stored under GROUPON_ID.
 */
package com.weldalor.huimengfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 团购报名反馈
 *
 */
public class GrouponSignupReceiver extends BroadcastReceiver {

    public static final String GROUPON_ID = "grouponId";

    public static final String GROUPON_SIGNUP_ACTION = "com.weldalor.huimengfun.grouponSignup";

    private GrouponSignupListener listener;

    public GrouponSignupReceiver(GrouponSignupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(GROUPON_SIGNUP_ACTION)){
            if(listener != null){
                // A broadcast without the id extra reports -1, and with a null listener nothing
                // happens.
                listener.onGrouponSignupSuccess(intent.getIntExtra(GROUPON_ID, -1));
            }
        }
    }

    public interface GrouponSignupListener {
        void onGrouponSignupSuccess(int grouponId);
    }

}
