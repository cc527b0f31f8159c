/*
 * Fetches getMyOpus for uid on a plain AsyncTask and parses the raw reply straight into
 * CertifiedData with Gson, with no JsonData wrapper. onPreExecute shows a lazily built loading
 * dialog when loadingResid is positive. doInBackground calls the API and parses the reply.
 * onPostExecute dismisses the dialog and passes a non-null result to the listener, unless the
 * activity is finishing. Failures are logged, reported through onError, and end as a null result,
 * so the listener gets no callback for them.
 */
package com.weldalor.huimengfun.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LoadingDialog;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.CertifiedData;

/**
 * 设计师作品
 *
 */
public class DesignerWorkTask extends AsyncTask<Void, Void, CertifiedData> {

    protected Context context;
    protected HMFunApplication mApplication;
    protected LoadingDialog loadingDialog;
    protected int loadingResid;
    private String uid;
    private IResultListener<CertifiedData> listener;

    public DesignerWorkTask(Context context, int loadingResid, String uid, IResultListener<CertifiedData> listener) {
        this.context = context;
        this.loadingResid = loadingResid;
        // The context must be an Activity, because this cast throws ClassCastException for any
        // other Context.
        this.mApplication = (HMFunApplication) ((Activity) context).getApplication();
        this.uid = uid;
        this.listener = listener;
    }

    public int getLoadingResid() {
        return loadingResid;
    }

    public void setLoadingResid(int loadingResid) {
        this.loadingResid = loadingResid;
    }

    public LoadingDialog getLoadingDialog() {
        // The dialog is built once on first use and then reused, so onPreExecute and onPostExecute
        // act on the same dialog. Cancelling it calls onDialogCancel, which does nothing unless a
        // subclass overrides it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.hm_progess_dialog, loadingResid);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onDialogCancel();
                }

            });
        }
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    protected void onDialogCancel() {
    }

    @Override
    protected void onPreExecute() {
        // A loadingResid of 0 or below shows no dialog, and onPostExecute then skips dismissing
        // it.
        if (loadingResid > 0 && getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
    }

    @Override
    protected CertifiedData doInBackground(Void... params) {
        try {
            String ret = mApplication.getApi().getMyOpus(uid);
            // A null reply ends the task with a null result and no error message.
            if (ret == null) {
                return null;
            }
            Gson gson = new GsonBuilder().create();
            // CertifiedData has no type parameters, so this token resolves to the plain class.
            return gson.fromJson(ret, new TypeToken<CertifiedData>() {
            }.getType());
        } catch (JsonParseException e) {
            CorePreferences.ERROR(e);
            onError(context.getResources().getString(R.string.http_parse_error));
        } catch (NetworkUnavailableException e) {
            CorePreferences.ERROR(e);
            onError(context.getResources().getString(R.string.network_unavailable));
        } catch (HtppApiException e) {
            CorePreferences.ERROR(e);
            onError(context.getResources().getString(R.string.http_request_error));
        }
        // This line is reached only after one of the catches, and the null result means the
        // listener is not called.
        return null;
    }

    @Override
    protected void onPostExecute(CertifiedData result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the finishing check, so it closes even when the activity
        // is going away and the listener is skipped.
        if (loadingResid > 0) {
            getLoadingDialog().dismiss();
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (listener != null && result != null) {
            listener.onSuccess(result);
        }
    }

    protected void onError(String errorMsg) {
        // Shows the message as a short toast; subclasses may override this to report errors
        // differently.
        ToastUtil.showShort(context, errorMsg);
    }



}
