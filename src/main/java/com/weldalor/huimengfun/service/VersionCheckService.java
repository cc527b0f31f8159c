/*
 * Runs one version check per start command. onStartCommand launches a VersionTask with the app's
 * current version code, and its callbacks decide what follows. A non-null result opens
 * UpdateAppActivity with the info under "upgradeAppInfo", while an error is toasted only on
 * request. Both callbacks call stopSelf, so the service lives only as long as the check.
 */
package com.weldalor.huimengfun.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.model.VersionCheckInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.VersionTask;
import com.weldalor.huimengfun.ui.UpdateAppActivity;

public class VersionCheckService extends Service {
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept so the callbacks can start an activity and show a toast
        // after the task ends.
        mContext = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new VersionTask(mContext, -1, 2, HMFunApplication.getInstance().getVersionCode(), new IResultListener<VersionCheckInfo>() {

            @Override
            public void onSuccess(VersionCheckInfo result) {
                // A null result opens no update screen, but the service still stops.
                if (result != null) {
                    Intent i = new Intent(mContext, UpdateAppActivity.class);
                    // NEW_TASK is required to start an activity from a service context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("upgradeAppInfo", result);
                    mContext.startActivity(i);
                }
                stopSelf();
            }

            @Override
            public void onError(String errMsg) {
                // The error is shown only when the caller set showNoNeedUpdate; otherwise failures
                // stay silent, as after a restart by the system, which passes no intent.
                if (intent != null && intent.getBooleanExtra("showNoNeedUpdate", false)) {
                    ToastUtil.showLong(mContext, errMsg);
                }
                stopSelf();
            }

        }).execute();
        return super.onStartCommand(intent, flags, startId);
    }

}
