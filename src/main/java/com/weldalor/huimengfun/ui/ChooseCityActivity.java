/*
 * Lets the user pick a city: GetCityTask loads the cities into the list, and the row for the
 * stored city gets a check mark. Tapping a row, or the located-city row when its name matches a
 * loaded city, stores that city on the application, logs an analytics event, returns RESULT_OK and
 * finishes. Both click handlers are set only after the list loads, so nothing can be chosen before
 * that or after a failed load.
 */
package com.weldalor.huimengfun.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LocationInfo;
import com.weldalor.huimengfun.task.GetCityTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择Host-city
 * 
 */
public class ChooseCityActivity extends BaseActivity implements OnClickListener {

	private CityAdpater mAdapter;
	private HMFunApplication mApplication;

	private City mCity;

	/**
	 * Restored location; its city name is matched against the loaded city names by getLocToCity.
	 */
	private LocationInfo mLocationInfo;

	private ListView mListView;

	//显示定位的城市名称
	private TextView locText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		mApplication = HMFunApplication.getInstance();
		mCity = mApplication.restoreCity();
		mLocationInfo = mApplication.restoreLocateInfo();
		initViews();

		new GetCityTask(this, R.string.loading,
				new IResultListener<List<City>>() {
					@Override
					public void onSuccess(List<City> result) {
						// Click listeners are set here, not in initViews, so taps can't reach an
						// empty list or getLocToCity before data exists.
						mAdapter.setmObjects(result);
						mListView
								.setOnItemClickListener(new CityItemClick());
						findViewById(R.id.ll_loc).setOnClickListener(
								ChooseCityActivity.this);
					}

					@Override
					public void onError(String errMsg) {

					}
				}).execute();
	}

	private void initViews() {
		locText = (TextView) findViewById(R.id.tv_loc);
		// A missing location or an empty city name shows the "location failed" text instead.
		if (mLocationInfo != null && !TextUtils.isEmpty(mLocationInfo.city)) {
			locText.setText(mLocationInfo.city);
		} else {
			locText.setText(R.string.loc_fail);
		}
		mListView = (ListView) findViewById(R.id.lv_host_city);
		// The -1 layout id is never inflated; getView inflates prop_list_row itself.
		mAdapter = new CityAdpater(getApplicationContext(), -1);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	class CityAdpater extends CustomerListAdapter<City> {

		public CityAdpater(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityHoder holder;
			if (convertView == null) {
				// Rows are reused through the view holder in the tag, so the check icon's
				// visibility is set on every bind.
				convertView = mInflater.inflate(R.layout.prop_list_row, null);
				holder = new CityHoder((TextView) convertView
						.findViewById(R.id.tv_prop_name),
						(ImageView) convertView.findViewById(R.id.im_sel_pro));
				convertView.setTag(holder);
			} else {
				holder = (CityHoder) convertView.getTag();
			}
			City city = getmObjects().get(position);
			holder.propName.setText(city.getCityName());
			// The check mark follows the city stored when the screen opened, matched by cid.
			if (mCity != null && mCity.getCid() == city.getCid()) {
				holder.selPro.setVisibility(View.VISIBLE);
			} else {
				holder.selPro.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class CityHoder {
		public TextView propName;
		public ImageView selPro;

		public CityHoder(TextView propName, ImageView selPro) {
			this.propName = propName;
			this.selPro = selPro;
		}
	}

	class CityItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			City city = mAdapter.getmObjects().get(position);
			doChooseCity(city);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.ll_loc:
				onLocClick();
			break;
		default:
			break;
		}
	}

	private void onLocClick(){
		//如果定位信息为空，提示定位失败
		if(mLocationInfo==null){
			ToastUtil.showShort(this, R.string.loc_fail);
		}else{
			//如果定位到的城市，不是当前合作的城市，提示该城市不合作
			City city = getLocToCity();
			// null means the list is empty or no loaded city has the located name.
			if(city==null){
				ToastUtil.showShort(this, R.string.loc_not_host);
			}else{
				doChooseCity(city);
			}
			
		}
	}
	
	private City getLocToCity(){
		List<City> cityList = mAdapter.getmObjects();
		if(cityList==null||cityList.size()==0){
			return null;
		}
		for(City city:cityList){
			// Exact, case-sensitive name match; the first match wins.
			if(city.getCityName().equals(mLocationInfo.city)){
				return city;
			}
		}
		return null;
	}
	
	
	private void doChooseCity(City city) {
		// The city is stored before finishing, so the caller sees the new city when it gets
		// RESULT_OK.
		mApplication.storeCity(city);
		MobclickAgent.onEvent(mApplication, "ChooseCity",city.getCityName());
		setResult(Activity.RESULT_OK);
		finish();
	}
}
