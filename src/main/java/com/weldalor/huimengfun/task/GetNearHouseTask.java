/*
 * Queries houses near a point in a city and hands the parsed list of distance models to an
 * optional listener. Either constructor stores the city, longitude and latitude, which go to
 * getNearHouse in that order, lng before lat. Swapping them at the call site would query a
 * different point.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseDistanceModel;

import java.lang.reflect.Type;
import java.util.List;

public class GetNearHouseTask extends CommonAsyncTask<List<HouseDistanceModel>> {

	int city;
	/**
	 * Holds the longitude. The constructors take lng before lat, matching the order of the API
	 * call.
	 */
	double lng;
	double lat;
	IResultListener<List<HouseDistanceModel>> listener;

	public GetNearHouseTask(Context context, int city, double lng, double lat,
			IResultListener<List<HouseDistanceModel>> listener) {
		super(context);
		this.city = city;
		this.lng = lng;
		this.lat = lat;
		this.listener = listener;
	}

	public GetNearHouseTask(Context context, int loadingResid, int city,
			double lng, double lat,
			IResultListener<List<HouseDistanceModel>> listener) {
		super(context, loadingResid);
		this.city = city;
		this.lng = lng;
		this.lat = lat;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		return mApplication.getApi().getNearHouse(city, lng, lat);
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken keeps List<HouseDistanceModel>, so each element parses as
		// HouseDistanceModel.
		return new TypeToken<JsonData<List<HouseDistanceModel>>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(List<HouseDistanceModel> data) {
		if (listener != null) {
			// Only the success path is reported; this class has no onError override.
			listener.onSuccess(data);
		}
	}

}
