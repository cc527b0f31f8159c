/*
 * Runs one request that yields a single object. onPreExecute optionally shows a loading dialog.
 * doInBackground calls the subclass fetch, parses with Gson against okStatus and reduces each
 * failure to a message string. onPostExecute dismisses the dialog, skips UI work if the activity
 * is finishing, and calls onAfterDoInBackground or an error hook. The error kind is recovered on
 * the UI thread by comparing the message with resource strings, so each of the four hooks can be
 * overridden on its own.
 */
package com.weldalor.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.HttpParseException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.http.exeception.ServerDataExcepton;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LoadingDialog;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.task.IResult;
import com.weldalor.huimengfun.task.Result;

import java.lang.reflect.Type;

/**
 * Single-object variant. It fetches and parses into JsonData<T>, then on the UI thread calls
 * onAfterDoInBackground with the data or one of the error hooks.
 */
public abstract class CommonAsyncTask<T> extends AsyncTask<Void, Void, IResult<T>> {
	
	protected  int loadingResid;
	
	protected Context context; 	
	
	protected LoadingDialog loadingDialog;
	
	protected HMFunApplication mApplication;
	
	/**
	 * The status value onParse treats as success. It defaults to 1 and the three-argument
	 * constructor replaces it.
	 */
	protected int okStatus=1;
	
	public CommonAsyncTask(Context context) {
		// A loading id of 0 means no dialog, and the chained constructor then sets okStatus to 1.
		this(context, 0);
	}

	public CommonAsyncTask(Context context, int loadingResid) {
		this(context, loadingResid, 1);
	}

	public CommonAsyncTask(Context context, int loadingResid,int okStatus) {
		this.context = context;
		this.loadingResid = loadingResid;
		// The application object is found from any Context, so the task does not require an
		// Activity.
		if(context instanceof Activity){
			mApplication=(HMFunApplication)((Activity)context).getApplication();
		}else{
			mApplication=(HMFunApplication)context.getApplicationContext();
		}
		this.okStatus=okStatus;
	}

	public int getLoadingResid() {
		return loadingResid;
	}
	
	public void setLoadingResid(int loadingResid) {
		this.loadingResid = loadingResid;
	}
	
	/**
	 * Created once. Cancelling it calls onDialogCancel, whose default does nothing, so the request
	 * keeps running unless a subclass acts.
	 */
	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context,
					R.style.hm_progess_dialog, loadingResid);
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

	/**
	 * A dialog supplied here is returned by getLoadingDialog as is, without the cancel listener
	 * attached there.
	 */
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	protected void onDialogCancel() {
	}

	@Override
	protected void onPreExecute() {
		if(loadingResid>0&&getLoadingDialog()!=null){
			getLoadingDialog().show();
		}
	}
	
	/**
	 * Called on the worker thread. Returning null yields null data with no error.
	 */
	public abstract String onDoInBackground() throws NetworkUnavailableException,	HtppApiException;
	
	/**
	 * Called on the UI thread only on success. data can be null when the fetch returned null.
	 */
	public abstract void onAfterDoInBackground(T data);
	
	public abstract Type getParseType();

	@Override
	protected Result<T> doInBackground(Void... params) {
		Result<T> result=new Result<T>();
		T retData=null;
		try {
			String jsonRet=onDoInBackground();
			retData=onParse(jsonRet);
		} catch (NetworkUnavailableException e) {
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.network_unavailable));
		} catch (HtppApiException e) {
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.http_request_error));
		} catch(ServerDataExcepton e){
			CorePreferences.ERROR(e.getMessage());
			result.setError(e.getMessage());
		}  catch (HttpParseException e) {
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.http_parse_error));
		}
		
		// Set on every path. After an error, retData is still null.
		result.setRet(retData);
		
		return result;
	}
	
	@Override
	protected void onPostExecute(IResult<T> result) {
		super.onPostExecute(result);
		// Dismissed before the finishing check, so the dialog closes even when the result is then
		// dropped.
		if(loadingResid>0){
			getLoadingDialog().dismiss();
		}
		if(context instanceof Activity && ((Activity)context).isFinishing()){
			return;
		}
		if(result.isOK()){
			T data=result.getReturn();
			onAfterDoInBackground(data);
		}else{
			this.onError(result.getErrorMsg());
		}
	}
	
	/**
	 * The three fixed messages map to their own hooks, and any other text goes to
	 * onServerDataError. For example, status 0 with message "x" becomes ServerDataExcepton("x"),
	 * then setError("x"), then onServerDataError("x").
	 */
	protected void onError(String errorMsg){
		String netWorkError=context.getResources().getString(R.string.network_unavailable);
		String requestError=context.getResources().getString(R.string.http_request_error);
		String parseError=context.getResources().getString(R.string.http_parse_error);
        if(errorMsg.equals(netWorkError)){
        	onNetUnavailable(errorMsg);
        }else if(errorMsg.equals(requestError)){
        	onApiError(errorMsg);
        }else if(errorMsg.equals(parseError)){
        	onParseError(errorMsg);
        }else{
        	onServerDataError(errorMsg);
        }
	}
	
	protected void onNetUnavailable(String errorMsg){
		ToastUtil.showShort(context, errorMsg);
	}
	
	protected void onParseError(String errorMsg){
		ToastUtil.showShort(context, errorMsg);
	}
	
	protected void onApiError(String errorMsg){
		ToastUtil.showShort(context, errorMsg);
	}
	
	protected void onServerDataError(String errorMsg){
		ToastUtil.showShort(context, errorMsg);
	}

	/**
	 * Success means status equals okStatus. With okStatus 0, a reply with status 0 succeeds and
	 * one with status 1 fails.
	 */
	protected T onParse(String jsonData) throws ServerDataExcepton, HttpParseException {
		if(jsonData==null)	return null;
		Gson gson=new GsonBuilder().create();
		try {
			JsonData<T> data=gson.fromJson(jsonData, getParseType());
			if(data.getStatus()!=okStatus){
				throw new ServerDataExcepton(data.getMessage());
			}
			return data.getData();
		} catch (Exception e) {
			// The ServerDataExcepton thrown inside the try is caught here, so it is rethrown
			// unchanged. Gson errors and a null from fromJson, which makes getStatus throw, become
			// HttpParseException.
			if(e instanceof ServerDataExcepton){
				throw (ServerDataExcepton)e;
			}
			throw new HttpParseException("parse data error", e);
		} 
	}

}
