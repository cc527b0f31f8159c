/*
 * Splash screen that loads the city list, locates the device, stores the matching city and then
 * opens either the welcome screen or the home screen. The list comes from the server when the
 * network is up and from the bundled local list otherwise or on failure, and location starts only
 * after the list is set because the location result is looked up in it. A match stores that city
 * and posts LOCATION_OK, which holds the splash until at least SHOW_TIME_MIN ms have passed since
 * start. Location failure or an unknown city goes on at once, with a default city stored if none
 * is stored.
 */
package com.weldalor.huimengfun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.weldalor.core.constant.AppDatas;
import com.weldalor.core.util.DeviceUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.MyBDLocationListener;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.service.VersionCheckService;
import com.weldalor.huimengfun.task.GetCityTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 启动页
 *
 */
public class SplashActivity extends Activity {

	/**
	 * Taken at start; the handler subtracts it from the current time to find how much longer the
	 * splash must stay.
	 */
	private long mStartTime;
	private static final int LOCATION_OK = 2;
	private LocationClient mLocationClient;

	private List<City> allCityList;
	private HMFunApplication mApplication;

	/**
	 * Time of the last back press that showed the exit toast; 0 at first, so the first press
	 * always shows the toast.
	 */
	private long firstTime;

	private MyBDLocationListener bdLocationListener;

	// 显示时间(闪屏)至少达到3000ms
	private static final int SHOW_TIME_MIN = 3000;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is reported to the analytics and push SDKs, and onPause reports the matching
		// pause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the screen being destroyed before a location callback ran; clearing pending
		// handler work keeps a delayed nextRunnable from opening the next screen afterwards.
		if (bdLocationListener != null) {
			mLocationClient.unRegisterLocationListener(bdLocationListener);
		}
		mLocationClient.stop();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_fix);
	}

	private void initData() {
		mApplication = HMFunApplication.getInstance();
		mLocationClient = mApplication.getLocationClient();
		// Taken before the city list and location work begin, so that work counts toward the
		// minimum splash time.
		mStartTime = System.currentTimeMillis();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_current_version);
		tv.setText(String.format(getString(R.string.current_version),
				HMFunApplication.getInstance().getVersionCode()));

		// Every branch ends in startLocation with allCityList filled, since loadCity walks that
		// list.
		if (!DeviceUtil.isNetAvailable(this)) {
			// 无网络时使用本地城市列表
			allCityList = AppDatas.getLocalCityList();
			startLocation();
		} else {
			new GetCityTask(this, new IResultListener<List<City>>() {

				@Override
				public void onSuccess(List<City> result) {
					allCityList = result;
					startLocation();
				}

				@Override
				public void onError(String errMsg) {
					// 获取城市失败时退回本地城市列表
					allCityList = AppDatas.getLocalCityList();
					startLocation();
				}

			}).execute();

		}
	}

	private void startLocation() {
		// A new listener per call; each callback unregisters it after its first result so a later
		// fix does not run loadCity or goNextActivity again.
		bdLocationListener = new MyBDLocationListener(getApplicationContext(), new MyBDLocationListener.OnLocationListener() {

			@Override
			public void onSuccess(BDLocation location) {
				String cityName = BusinessUtil.parseName(location.getCity());
				loadCity(cityName);
				mLocationClient.unRegisterLocationListener(bdLocationListener);
			}

			@Override
			public void onError() {
				showLocationFailDialog();
				mLocationClient.unRegisterLocationListener(bdLocationListener);
			}
		});
		mLocationClient.registerLocationListener(bdLocationListener);
		// The client is shared through the application, so it is started only if not already
		// running before a fix is requested.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

		mLocationClient.requestLocation();
	}

	private void loadCity(String cityName) {
		// Exact name match; index stays -1 when nothing matches. Example: a parsed name equal to
		// the third entry's gives index 2, that City is stored and LOCATION_OK is sent; an unknown
		// name goes straight on without the wait.
		int index = -1;
		for (int i = 0; i < allCityList.size(); i++) {
			if (allCityList.get(i).getCityName().equals(cityName)) {
				index = i;
				break;
			}
		}
		// 获取到城市，进行下一步操作
		if (index != -1) {
			// 设置一个市
			mApplication.storeCity(allCityList.get(index));
			mHandler.sendEmptyMessage(LOCATION_OK);
		} else {
			showLocationFailDialog();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case LOCATION_OK:
				// Example: a fix at 1200 ms leaves 1800 ms, so the next screen opens 3000 ms after
				// start; a fix at 3500 ms posts it at once.
				long loadingTime = System.currentTimeMillis() - mStartTime;
				if (loadingTime < SHOW_TIME_MIN) {
					mHandler.postDelayed(nextRunnable,SHOW_TIME_MIN - loadingTime);
				} else {
					mHandler.post(nextRunnable);
				}
				break;
			default:
				break;
			}
		}

	};
	
	Runnable nextRunnable=new Runnable() {
		
		@Override
		public void run() {
			goNextActivity();
		}
	};

	/**
	 * A city must be stored before leaving, since the home screen reads its name on creation. The
	 * welcome screen is shown until showWelcome is true; otherwise the version check service
	 * starts when online and the home screen opens.
	 */
	private void goNextActivity() {
		// 看当前城市是否为null
		City city = mApplication.restoreCity();
		// 定位失败或不成功
		if (city == null) {
			// 设置默认城市
			mApplication.storeCity(AppDatas.getDefaultCity());
		}
		if (!mApplication.getSharePreferenceUtil().getBoolean(
				"showWelcome", false)) {
			SystemUtil.gotoActivity(this, WelcomeActivity.class, true);
		} else {
			if (DeviceUtil.isNetAvailable(this)) {
				// 如果有网络提醒更新版本
				Intent intent = new Intent(getApplicationContext(),
						VersionCheckService.class);
				startService(intent);
			}
			 SystemUtil.gotoActivity(SplashActivity.this, NewHomePageActivity.class, true);
		}
	}

	/**
	 * No dialog is shown: the next screen opens right away, without the SHOW_TIME_MIN wait.
	 */
	protected void showLocationFailDialog() {
		//直接进入
		goNextActivity();
	}

	@Override
	public void onBackPressed() {
		// Two presses within 3000 ms exit; a slower second press only resets the timer and shows
		// the toast again.
		if ((System.currentTimeMillis() - firstTime) < 3000) {
			finish();
		} else {
			firstTime = System.currentTimeMillis();
			ToastUtil.showShort(this, R.string.press_again_exit);
		}
	}

}
