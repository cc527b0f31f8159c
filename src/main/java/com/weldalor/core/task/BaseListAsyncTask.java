/*
 * Runs one page load of a list. onPreExecute optionally shows a dialog and prepares the
 * pull-to-refresh list. doInBackground calls the subclass fetch, parses the result and maps each
 * failure to a message string; when loading more, it also rolls the page counter back on error.
 * onPostExecute dismisses the dialog and skips UI work if the activity is finishing. It then
 * either hands the rows to ViewUtil and onAfterRefresh, or ends the refresh and routes the error.
 * The RefreshInfo object is shared with the caller and ViewUtil.
 */
package com.weldalor.core.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.HttpParseException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.http.exeception.ServerDataExcepton;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.util.ViewUtil;
import com.weldalor.core.view.LoadingDialog;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.task.IResult;
import com.weldalor.huimengfun.task.Result;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads one page of list data. The subclass fetches JSON in onDoInBackground, which is parsed
 * through getParseType into JsonData<List<T>>. The rows are then applied to the adapter via
 * ViewUtil on the UI thread.
 */
public abstract class BaseListAsyncTask<T> extends AsyncTask<Void, Void, IResult<List<T>>> {
	
	protected Context context;
	
	protected int loadingResid;
	
	protected PullToRefreshListView pullListView;
	
	protected CustomerListAdapter<T> adapter;
	
	protected RefreshInfo listRefresh;
	
	protected LoadingDialog loadingDialog;
	
	protected HMFunApplication mApplication;
	
	/**
	 * Leaves pullListView, adapter and listRefresh null. A subclass using this constructor must
	 * set them before execute, because onPreExecute and onPostExecute read them. ctx must be an
	 * Activity because of the cast.
	 */
	public BaseListAsyncTask(Context ctx){
		this.context=ctx;
		mApplication=(HMFunApplication)((Activity)ctx).getApplication();
	}

	public BaseListAsyncTask(Context context,
			PullToRefreshListView pullListView, CustomerListAdapter adapter,
			RefreshInfo listRefresh) {
		this.context = context;
		this.pullListView = pullListView;
		this.adapter = adapter;
		this.listRefresh = listRefresh;
		mApplication=(HMFunApplication)((Activity)context).getApplication();
	}

	/**
	 * A resId above 0 turns on the loading dialog with that resource. The other constructors leave
	 * it 0, so no dialog is shown.
	 */
	public BaseListAsyncTask(Context context, int resId,
			PullToRefreshListView pullListView, CustomerListAdapter adapter,
			RefreshInfo listRefresh) {
		this.context = context;
		this.loadingResid=resId;
		this.pullListView = pullListView;
		this.adapter = adapter;
		this.listRefresh = listRefresh;
		mApplication=(HMFunApplication)((Activity)context).getApplication();
	}
	
	/**
	 * 页码计数器减1
	 * @param flag
	 */
	private void pageDecrement(boolean flag){
		// Only on a failed load-more, not a refresh, does the page step back by one, e.g. page 3
		// becomes 2. The flag is tested first, so a success never touches listRefresh here.
		if(flag&&!listRefresh.refresh){
			listRefresh.page--;
		}
	}
	
	/**
	 * Called on the worker thread. A null return skips parsing and yields a null row list with no
	 * error.
	 */
	public abstract String onDoInBackground() throws NetworkUnavailableException,	HtppApiException;
	
	/**
	 * Must describe the full JsonData<List<T>> type, because Gson cannot recover T after erasure.
	 */
	public abstract Type getParseType();
	
	/**
	 * Created once and reused for both show and dismiss.
	 */
	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context,
					R.style.hm_progess_dialog, loadingResid);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	protected void onDialogCancel() {
	}

	@Override
	protected void onPreExecute() {
		if(loadingResid>0){
			getLoadingDialog().show();
		}
		ViewUtil.onPreLoadingListData(pullListView, listRefresh);
	}
	
	@Override
	protected Result<List<T>> doInBackground(Void... params) {
		Result<List<T>> result=new Result<List<T>>();
		boolean isError=false;
		List<T> dataList=null;
		try {
			String jsonRet=onDoInBackground();
			dataList=onParse(jsonRet);
		} catch (NetworkUnavailableException e) {
			isError=true;
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.network_unavailable));
		} catch (HtppApiException e) {
			isError=true;
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.http_request_error));
		} catch(ServerDataExcepton e){
			isError=true;
			CorePreferences.ERROR(e.getMessage());
			result.setError(e.getMessage());
		}  catch (HttpParseException e) {
			isError=true;
			CorePreferences.ERROR(e);
			result.setError(context.getResources().getString(R.string.http_parse_error));
		}
		
		// Runs after every catch branch, so any of the four failures rolls the page back.
		pageDecrement(isError);
		
		result.setRet(dataList);
		
		return result;
	}
	
	@Override
	protected void onPostExecute(IResult<List<T>> result) {
		super.onPostExecute(result);
		if(loadingResid>0){
			getLoadingDialog().dismiss();
		}
		// The dialog is dismissed before this check, so it is closed even when the activity is
		// finishing and no list update follows.
		if(context instanceof  Activity && ((Activity)context).isFinishing())	return;
		if(result.isOK()){
			List<T> dataList=result.getReturn();
			ViewUtil.onListDataComplete(context,pullListView, adapter, dataList, listRefresh);
			// The hook runs only for refresh loads, not for load-more.
			if(listRefresh.refresh)	onAfterRefresh(dataList);
		}else{
			// Ends the pull-to-refresh indicator on failure; on success, updating the list is left
			// to ViewUtil.
			pullListView.onRefreshComplete();
			this.onError(result.getErrorMsg());
		}
	}
	
	protected void onError(String errorMsg){
		 // The error kind is found by comparing text. A server message identical to the
		 // network_unavailable string would also take this path.
		 if(errorMsg.equals(context.getResources().getString(R.string.network_unavailable))){
	        	onNetUnavailable(errorMsg);
	    } else{
	    	ToastUtil.showShort(context, errorMsg);
	    }
	}
	
	protected void onNetUnavailable(String errorMsg){
		ToastUtil.showShort(context, errorMsg);
	}
	
	protected List<T> onParse(String jsonData) throws HttpParseException{
		// A null reply gives null rows with no error. Success requires status exactly 1 here.
		if(jsonData==null)	return null;
		Gson gson=new GsonBuilder().create();
		try {
			JsonData<List<T>> data=gson.fromJson(jsonData, getParseType());
			if(data.getStatus()!=1){
				throw new ServerDataExcepton(data.getMessage());
			}
			return data.getData();
		} catch (Exception e) {
			// The ServerDataExcepton thrown inside the try lands in this catch, so it is rethrown
			// unchanged rather than being wrapped as a parse error. Everything else, including a
			// null from Gson, which makes getStatus throw, becomes HttpParseException.
			if(e instanceof ServerDataExcepton){
				throw (ServerDataExcepton)e;
			}
			throw new HttpParseException("parse list data error", e);
		} 
	}
	
	protected void onAfterRefresh(List<T> dataList){
		
	}

}
