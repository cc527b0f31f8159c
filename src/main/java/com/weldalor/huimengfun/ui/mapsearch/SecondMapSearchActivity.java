/*
 * Second-hand house variant of the map search: it zooms closer, runs its own search task and opens
 * the second-hand detail page from the popup. The task calls the coordinate search API with the
 * parent's city id and dataType, parses the reply into SecModel items and hands any non-empty list
 * to refreshMapData.
 */
package com.weldalor.huimengfun.ui.mapsearch;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.IHouseMapInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 二手房地图找房
 */
public class SecondMapSearchActivity extends MapSearchActivity {

	@Override
	protected void setZoomLevel() {
		mMapController.setZoom(16);
	}

	@Override
	protected void doSearch(double latFrom, double lngFrom, double latTo,
			double lngTo) {
		new MapSecSearchTask(this, R.string.loading, latFrom, lngFrom,
				latTo, lngTo).execute();

	}

	@Override
	protected void onPopClick(IHouseMapInfo baseInfo) {
		BusinessUtil.gotoSecondDetail(this, baseInfo.getHid(),
				baseInfo.getThumb_pic());
	}

	/**
	 * A non-static inner class, so it reads mApplication, mCity and dataType from the enclosing
	 * activity when the request runs.
	 */
	class MapSecSearchTask extends CommonAsyncTask<List<SecModel>> {

		private double latFrom;
		private double lngFrom;
		private double latTo;
		private double lngTo;

		public MapSecSearchTask(Context context,
				int loadingResid, double latFrom, double lngFrom,
				double latTo, double lngTo) {
			super(context, loadingResid);
			this.latFrom = latFrom;
			this.lngFrom = lngFrom;
			this.latTo = latTo;
			this.lngTo = lngTo;
		}

		@Override
		public String onDoInBackground() throws NetworkUnavailableException,
				HtppApiException {
			return mApplication.getApi().getHouseListByCoord(mCity.getCid(),
					latFrom, lngFrom, latTo, lngTo, dataType);
		}

		@Override
		public Type getParseType() {
			// The anonymous TypeToken subclass keeps the full generic type, so the reply is read
			// as JsonData wrapping a list of SecModel.
			return new TypeToken<JsonData<List<SecModel>>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackground(List<SecModel> data) {
			// Null or empty data keeps the current markers and only shows a toast.
			if (data != null && data.size() > 0) {
				refreshMapData(data);
			} else {
				ToastUtil.showShort(getApplicationContext(),
						R.string.map_empty_house);
			}
		}
	}

	/**
	 * Returns total_price from getPrice, so the popup shows the total price for these houses.
	 */
	class SecModel extends HouseBaseInfo implements IHouseMapInfo {
		private static final long serialVersionUID = 1498588008784249868L;
		private String total_price;
		@Override
		public String getPrice() {
			return total_price;
		}
		
		public String getTotal_price() {
			return total_price;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}
	}

}
