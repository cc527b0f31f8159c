/*
 * Handles a Baidu location result. A result with a city name is stored through
 * HMFunApplication.storeLocateInfo and then passed to the optional callback. A null result, or one
 * without a city, triggers the callback's onError instead.
 */
package com.weldalor.huimengfun;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.model.LocationInfo;

public class MyBDLocationListener implements BDLocationListener {

	private Context mContext;

	private OnLocationListener listener;

	/**
	 * 定位完成时的回调监听
	 *
	 */
	public interface OnLocationListener {
		public void onSuccess(BDLocation location);

		public void onError();
	}

	/**
	 * Without a listener, results are only stored and errors are ignored.
	 */
	public MyBDLocationListener(Context mContext) {
		this.mContext = mContext;
	}

	public MyBDLocationListener(Context mContext, OnLocationListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || TextUtils.isEmpty(location.getCity())) {
			if (listener != null) {
				listener.onError();
			}
		} else {
			// The city name passes through BusinessUtil.parseName before it is stored, while
			// onSuccess receives the raw location.
			HMFunApplication.getInstance().storeLocateInfo(
					new LocationInfo(BusinessUtil.parseName(location.getCity()), location.getLongitude(), location.getLatitude()));
			if (listener != null) {
				listener.onSuccess(location);
			}
		}
		
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

}
