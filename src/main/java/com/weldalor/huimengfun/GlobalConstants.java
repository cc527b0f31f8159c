/*
 * Shared constants: the SharedPreferences file name and its keys, intent extra keys, an activity
 * request code and small integer codes that tag types and states. HMFunApplication reads several
 * of these keys to persist the location, the city, the user cache and the push registration.
 */
package com.weldalor.huimengfun;

public interface GlobalConstants {
	// SharedPreferences
	public static final String SHARE_PREFS = "uData";

	/**
	 * Integer codes are distinct only within their own group; TYPE_NEW_HOUSE, TYPE_GROUPON and
	 * TYPE_FOLLOW all equal 1, so whoever reads a value must know which group it belongs to.
	 */
	int TYPE_AUTHCODE_REGISTER = 3;
	int TYPE_FORGET_PWD = 4;

	public static final String CURRENT_LOCATION = "curLocation"; // 当前定位位置存储键
	public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";

	public static final String PROPS = "props";
	public static final String DESIGNER_ID = "designerId";
	public static final String HUXIN_ID = "huxinId";
	public static final String SIGN_TYPE = "signType";
	public static final String BENJIN_RESULT = "benjinResult";
	public static final String BENXI_RESULT = "benxiResult";
	public static final String HOUSE_ID = "houseId";
	public static final String HOUSE_BASE_INFO = "houseBaseInfo";
	public static final String HOUSE_DETAIL_INFO = "houseDetailInfo";
	public static final String HOUSE_THUMB_PIC = "houseThumbPic";
	public static final String GROUPON_ID = "grouponId";
	
	public static final String GUIDE_HOME = "guideHome";
	
	public static final String GUIDE_HOUSE_LIST = "guideHouselist";

	String TITLE = "title";

	// 大图浏览
	String INIT_LOCATION_POI = "initLocationPOI";
	String INIT_INDEX = "initIndex";
	String RESULT_INDEX = "resultIndex";

	int STATUS_LOGINED = 1; // 已登录状态
	int STATUS_UNLOGIN = 2; // 未登录状态

	int DATA_TYPE_FAVORITE = 1;
	int DATA_TYPE_HISTORY = 2;

	public static final String HOUSE_NEWS = "house_news";

	String SHOW_WELCOME = "showWelcome";
	/**
	 * Boolean flag that initUser checks before it loads the cached user.
	 */
	String HAS_CACHED_USER = "cachedUser";

	// 创建上传图片头像目录
	String HEAD_CACHE_DIR = "headCache";
	// 创建上传头像图片文件名
	String HEAD_CUT_PIC = "cutPic.jpg";

	// 选择城市 Id
	public static final int RQ_CHOOSECITY = 202;
	/**
	 * Key under which storeCity writes, and restoreCity reads, the comma-separated city string.
	 */
	public static final String CITY_INFO = "cityInfo";

	public static final String HM_DB_NAME = "hmfun.db";
	
	public static final String UPGRADE_APP_INFO = "upgradeAppInfo";  //APK更新 信息
	
	int TYPE_NEW_HOUSE = 1;
	int TYPE_SEC_HOUSE = 2;
	int TYPE_GROUPON = 1;
	int TYPE_LOAN = 2;
	int TYPE_FOLLOW = 1;// 关注
	int TYPE_UNFOLLOW = 2;// 取消关注
}
