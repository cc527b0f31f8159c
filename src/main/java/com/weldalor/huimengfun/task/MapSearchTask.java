/*
 * Fetches the houses inside a latitude/longitude rectangle for one city. The constructor stores
 * the query, and onDoInBackground sends it through the application's API and returns the raw
 * reply. getParseType has the base task read that reply as a JsonData envelope holding a list of
 * HouseBaseInfo, and onAfterDoInBackground hands the list to the listener.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseBaseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class MapSearchTask extends CommonAsyncTask<List<HouseBaseInfo>> {

	private int city, dataType;
	private double lngFrom;
	private double lngTo;
	private double latFrom;
	private double latTo;
	private IResultListener<List<HouseBaseInfo>> listener;

	public MapSearchTask(Context context, int loadingMessageId, int city,
			double latFrom, double lngFrom, double latTo, double lngTo,
			int dataType, IResultListener<List<HouseBaseInfo>> listener) {
		super(context, loadingMessageId);
		this.city = city;
		this.latFrom = latFrom;
		this.lngFrom = lngFrom;
		this.latTo = latTo;
		this.lngTo = lngTo;
		this.dataType = dataType;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// Coordinates go out latitude-first (latFrom, lngFrom, latTo, lngTo), matching the
		// constructor's order rather than the order the fields are declared in.
		return mApplication.getApi().getHouseListByCoord(city,
				latFrom,lngFrom,latTo,lngTo,dataType);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<HouseBaseInfo>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<HouseBaseInfo> data) {
		if(null!=listener){
			listener.onSuccess(data);
		}
	}

}
