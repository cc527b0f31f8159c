/*
 * Process-wide application object that builds and holds shared services: the Baidu map manager,
 * the image loader, the SharedPreferences wrapper, the HTTP API, JPush and a lazily created
 * location client. onCreate sets these up in a fixed order and publishes itself through a static
 * instance that other classes reach via getInstance. It also keeps the logged-in user and persists
 * the last location and the chosen city as comma-separated strings in preferences. Lifecycle
 * callbacks track whether an activity is in the foreground.
 */
package com.weldalor.huimengfun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.util.store.SharedPreferencesUtil;
import com.weldalor.huimengfun.api.HttpApi;
import com.weldalor.huimengfun.common.util.AndroidUtils;
import com.weldalor.huimengfun.common.util.UserCacheUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LocationInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

/**
 * Application 主类 提供一些管理类功能
 */
public class HMFunApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
	/**
	 * Set in onCreate, so getInstance returns null if it is called before the application has been
	 * created.
	 */
	private static HMFunApplication mInstance = null;

	public static final String appDataDir = Environment.getExternalStorageDirectory() + "/kdtf"; // APP应用程序数据的目录

	private SharedPreferencesUtil sharedPrefsUtil;
	private HttpApi api;

	private LocationClient mLocationClient;

	/**
	 * Updated by MyGeneralListener when the map SDK reports its key check: false on any nonzero
	 * error code, true on zero.
	 */
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

	private UserInfo curUser; // 当前登录用户

	private boolean activityVisible; // Activity是否可见

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init steps below so that they, and the MyGeneralListener callbacks,
		// can reach the app through getInstance.
		mInstance = this;
		initEngineManager(this);
		initImageLoaderConfig();

		AndroidUtils.regAppContext(this);
		// Preferences must exist before HttpApi is built with them and before initUser reads the
		// cached-user flag.
		sharedPrefsUtil = new SharedPreferencesUtil(this, GlobalConstants.SHARE_PREFS);
		api = new HttpApi(this, sharedPrefsUtil);
		initUser();

		initAppDir(); // 创建存放数据的目录

		// 初始化推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		registerActivityLifecycleCallbacks(this);
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	/**
	 * Returns the JPush registration id saved in preferences, or asks JPush directly when the
	 * saved value is empty. Nothing is written back here, so the fallback runs on every call while
	 * the stored value stays empty.
	 */
	public String getAppKey() {
		String appKey = HMFunApplication.getInstance().getSharePreferenceUtil()
				.getString(GlobalConstants.JPUSH_REGISTRATION_ID, "");
		if (TextUtils.isEmpty(appKey)) {
			appKey = JPushInterface.getRegistrationID(this);
		}
		return appKey;
	}

	/**
	 * 创建应用数据目录
	 */
	private void initAppDir() {
		File appDataDirFile = new File(appDataDir);
		if (!appDataDirFile.exists()) {
			appDataDirFile.mkdirs();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// 释放定位资源
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		this.unregisterActivityLifecycleCallbacks(this);
	}

	public static HMFunApplication getInstance() {
		return mInstance;
	}

	public SharedPreferencesUtil getSharePreferenceUtil() {
		return sharedPrefsUtil;
	}

	public HttpApi getApi() {
		return api;
	}

	public void setApi(HttpApi api) {
		this.api = api;
	}

	public UserInfo getCurUser() {
		return curUser;
	}

	public void setCurUser(UserInfo curUser) {
		this.curUser = curUser;
	}

	/**
	 * The cached user is loaded only when the flag is true; a null result leaves curUser unset, so
	 * callers see no logged-in user.
	 */
	private void initUser() {
		boolean isCached = sharedPrefsUtil.getBoolean(GlobalConstants.HAS_CACHED_USER, false);
		if (isCached) { // 有缓存
			UserInfo cacheUser = UserCacheUtil.loadCachedUser();
			if (cacheUser != null) {
				setCurUser(cacheUser);
			}
		}
	}

	/**
	 * Created on the first call with the options below and reused afterwards; onTerminate stops it
	 * only if it was created and started.
	 */
	public LocationClient getLocationClient() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this, getLocationClientOption());
		}
		return mLocationClient;
	}

	private LocationClientOption getLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		option.disableCache(true);
		option.setIsNeedAddress(true);
		return option;
	}

	/**
	 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) { // 网络连接错误
				ToastUtil.showShort(HMFunApplication.getInstance(), "您的网络出错啦！");
			} else if (iError == 3) { // 网络数据错误
				ToastUtil.showShort(HMFunApplication.getInstance(), "输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				// 授权Key错误：
				ToastUtil.showShort(HMFunApplication.getInstance(),
						"授权Key不正确,并检查您的网络连接是否正常！error: " + iError);
				HMFunApplication.getInstance().m_bKeyRight = false;
			} else {
				HMFunApplication.getInstance().m_bKeyRight = true;
			}
		}
	}

	// 初始化百度地图
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init is called again each time; a false result only
		// shows a toast and leaves the manager in place.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		if (!mBMapManager.init(new MyGeneralListener())) {
			ToastUtil.showShort(getApplicationContext(), "BMapManager  初始化错误!");
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoaderConfig() {
		File cacheDir = getExternalCacheDir();
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
		// alpha; images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Loads run in FIFO order one step below normal thread priority, only one size per image
		// is kept in memory, and the disk cache in the external cache directory has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory().discCache(new UnlimitedDiscCache(cacheDir)) // 磁盘无限容量
				.tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(options).build();

		L.disableLogging(); // 关闭日志打印
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 获取上一次定位的位置信息
	 * 
	 * @return
	 */
	public LocationInfo restoreLocateInfo() {
		String location = HMFunApplication.getInstance().getSharePreferenceUtil()
				.getString(GlobalConstants.CURRENT_LOCATION, "");
		LocationInfo locationInfo = null;
		if (!TextUtils.isEmpty(location)) {
			// Splits on commas and expects city, longitude and latitude in that order. For
			// example, "Beijing,116.4,39.9" gives city Beijing, longitude 116.4 and latitude 39.9.
			// An empty stored value returns null.
			String[] locArr = location.split(",");
			locationInfo = new LocationInfo(locArr[0], Double.parseDouble(locArr[1]), Double.parseDouble(locArr[2]));
		}
		return locationInfo;
	}

	/**
	 * 存储当前定位地址信息
	 * 
	 * @param locInfo
	 */
	public void storeLocateInfo(LocationInfo locInfo) {
		if (locInfo != null) {
			// The format resource receives city, longitude and latitude in the order that
			// restoreLocateInfo parses them, so the two must change together.
			getSharePreferenceUtil().putString(
					GlobalConstants.CURRENT_LOCATION,
					String.format(getString(R.string.location_format), locInfo.city, locInfo.longitude, locInfo.latitude));
		}
	}

	/**
	 * 取出存的城市信息
	 * 
	 * @return
	 */
	public City restoreCity() {
		String cityStr = getSharePreferenceUtil().getString(GlobalConstants.CITY_INFO, "");
		City city = null;
		if (!TextUtils.isEmpty(cityStr)) {
			String[] cityInfo = cityStr.split(",");
			// Fields are id, name, longitude and latitude, the order in which storeCity passes
			// them to its format; the third constructor argument is null here.
			city =  new City(Integer.valueOf(cityInfo[0]), cityInfo[1], null, Double.parseDouble(cityInfo[2]), Double.parseDouble(cityInfo[3]));
		}
		return city;
		
	}

	/**
	 * 存储城市信息
	 * 
	 */
	public void storeCity(City curCity) {
		if (curCity != null) {
			String cityInfo = String.format(getString(R.string.city_format), curCity.getCid(), curCity.getCityName(),
					curCity.getLng(), curCity.getLat());
				getSharePreferenceUtil().putString(GlobalConstants.CITY_INFO, cityInfo);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// When one activity replaces another, the old one pauses before the new one resumes, so
		// the flag ends up true while any activity of the app is in front.
		activityVisible = false;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		activityVisible = true;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}
}
