/*
 * Turns a follow-change broadcast into one callback. onReceive checks the action against
 * FOLLOW_CHANGE_ACTION, reads the three extras stored under the key constants, and passes them to
 * the listener given at construction. Senders must put their extras under these same keys.
 */
package com.weldalor.huimengfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 设计师关注状态
 *
 */
public class FollowChangeReceiver extends BroadcastReceiver {

    public static final String DESIGNER_ID = "designerId";
    public static final String FOLLOW_STATUS = "followStatus";
    public static final String FOLLOW_COUNT = "followCount";

    public static final String FOLLOW_CHANGE_ACTION = "com.weldalor.huimengfun.followChange";

    private FollowListener listener;

    public FollowChangeReceiver(FollowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to defaults: designer id -1, follow status false and count 0.
        // With a null listener the broadcast is dropped.
        if(intent.getAction().equals(FOLLOW_CHANGE_ACTION)){
            if(listener != null){
                listener.onFollowChange(intent.getIntExtra(DESIGNER_ID, -1), intent.getBooleanExtra(FOLLOW_STATUS, false), intent.getIntExtra(FOLLOW_COUNT, 0));
            }
        }
    }

    public interface FollowListener {
        void onFollowChange(int designerId, boolean followStatus, int followCount);
    }
}
