/*
 * Builds each request the app sends to its backend (house listings, group buys, loans, designers,
 * second-hand houses and user accounts) and returns the raw response text. Each public method
 * forms the endpoint from the base URL, a module path and an action name. It adds the shared
 * client_key parameter, then the request fields, then a "sign" value, which is an MD5 hash over
 * the signed values plus a fixed suffix. It then hands off to the inherited getWithString for GET
 * name/value lists, or to postWithString for multipart bodies. Multipart methods list the values
 * to sign in a separate string array, whose order fixes the hashed text. Four lookups are cached
 * in SharedPreferences under the full GET URL; getCityList and getCityConfig refresh once per
 * calendar day, and getAllLocation and getLocation refresh only when the stored value is empty.
 */
package com.weldalor.huimengfun.api;

import android.text.TextUtils;

import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.HttpApiAdatper;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.util.Base64;
import com.weldalor.core.util.MD5Util;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.util.store.SharedPreferencesUtil;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.StringUtils;
import com.weldalor.huimengfun.model.SearchInfo;
import com.weldalor.huimengfun.model.SecondHouseAutoInfo;
import com.weldalor.huimengfun.model.UserForUpdate;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description get or post参数
 */
public class HttpApi extends HttpApiAdatper {

    /**
     * The base URL comes from the hmfun.api.url system property and falls back to the built-in
     * default. Every endpoint is this string plus a module constant plus an action path. For
     * example, getChart requests URL + MODULE_INDEX + "/getChart".
     */
    private final String URL = System.getProperty("hmfun.api.url", "http://api.house-portal.example/portal/crmcode/Api");
    /**
     * This suffix is appended after all signed values and before hashing, so changing it changes
     * the sign of every request this class builds.
     */
    private final static String ENCRYPT_STR = "YOUR_SIGN_SALT";
    /**
     * Both addCommonParams overloads send this value as client_key. Every multipart signature
     * array also has it at index 0. Because addCommonParams runs first in every GET method, it is
     * also the first value hashed in each GET signature.
     */
    private final static String CLIENT_KEY = "android";
    /**
     * These are module path segments placed between URL and the action name; the action name
     * follows each one.
     */
    private static final String SECOND_HOUSE = "/Secondhand";
    private static final String DESIGURL = "/Designers";
    private static final String LOAN = "/Loan";
    private static final String SECOND = "/Secondhand";
    private static final String MODULE_INDEX = "/Index";
    private static final String MODULE_GROUPON = "/Groupon";
    private static final String MIXED = "/Mixed";
    private static final String LOGIN = "/Login";

    /**
     * Prefix for cached responses. The full key is this prefix plus the GET URL from
     * generateGetUrl, so each distinct set of parameter values gets its own entry.
     */
    private static final String CACHE_KEY = "cacheapi_"; // cache生成cachekey
    /**
     * Placed after CACHE_KEY and before the URL to form the key that stores the yyyy-MM-dd date of
     * the last non-empty fetch. getWithCache compares that date with today's.
     */
    private static final String CACHE_LAST_UPDATE = "last_update_date_"; // 历史数据更新时间
    /**
     * Preference store that holds the cached responses and their dates for getWithCache and
     * getWithPersistCache. It is supplied by the constructor.
     */
    private SharedPreferencesUtil mPrefs;
    /**
     * Used to show the toast when MD5 hashing fails, and to read getAppKey for requests that carry
     * app_key.
     */
    private HMFunApplication mApplication;

    /**
     * The application goes both to the adapter superclass and into mApplication. The prefer
     * argument becomes the store behind both cache helpers.
     */
    public HttpApi(HMFunApplication app, SharedPreferencesUtil prefer) {
        super(app);
        mApplication = app;
        mPrefs = prefer;
    }

    /**
     * 公共参数
     *
     * @param params
     */
    private void addCommonParams(List<NameValuePair> params) {
        // Passes UTF-8 to the inherited setEncode on every GET request before any request-specific
        // parameter is added. client_key is then the first pair in the list.
        setEncode("UTF-8");
        //参数
        params.add(new BasicNameValuePair("client_key", CLIENT_KEY));
    }

    /**
     * multipart
     *
     * @param builder
     * @throws UnsupportedEncodingException
     */
    private void addCommonParams(MultipartEntity builder) throws UnsupportedEncodingException {
        // The multipart variant calls setEncode and then reads CHARENCODE for the client_key part.
        // Every later text part in the multipart methods is also built with
        // Charset.forName(CHARENCODE).
        setEncode("UTF-8");
        //参数
        builder.addPart("client_key", new StringBody(CLIENT_KEY, Charset.forName(CHARENCODE)));
    }

    /**
     * 签名加密
     *
     * @param params
     */
    private void addSignParams(List<NameValuePair> params) {
        // A null or empty list gets no sign. Every GET method adds client_key before calling this,
        // so in this class the list reaching here holds at least one pair.
        if (params == null || params.size() == 0) return;
        StringBuilder builder = new StringBuilder();
        // Only the values are joined, in list order and with no separators; parameter names play
        // no part. For getChart(12), "android" and "12" become "android12". ENCRYPT_STR is
        // appended to that before hashing. A null value is appended by StringBuilder as the text
        // "null".
        for (NameValuePair pair : params) {
            String value = pair.getValue();
            builder.append(value);
        }
        builder.append(ENCRYPT_STR);
        String md5 = null;
        try {
            // The hash text returned by MD5Util.getMD5 is sent unchanged as the sign value.
            md5 = MD5Util.getMD5(builder.toString());
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, a toast is shown and the method returns without adding
            // sign. The calling method still sends the request, just without a sign parameter.
            e.printStackTrace();
            ToastUtil.showShort(mApplication, R.string.invaild_parms);
            return;
        }
        // Sign is added last, so it is never part of its own hashed text. Any parameter a caller
        // adds after this call is still sent but is not covered by the sign.
        params.add(new BasicNameValuePair("sign", md5));
    }

    /**
     * 签名加密
     *
     * @param params
     * @param builder
     * @throws UnsupportedEncodingException
     */
    private void addSignParams(String[] params, MultipartEntity builder) throws UnsupportedEncodingException {
        // For multipart bodies the signed values come from this array, not from the parts. The
        // hashed text follows the array order rather than the order of addPart calls, and any part
        // missing from the array is posted without being signed.
        if (params == null || params.length == 0 || builder == null) return;
        StringBuilder bu = new StringBuilder();
        for (String str : params) {
            bu.append(str);
        }
        // This is the same join-then-suffix scheme as the list overload. For userLogin, the client
        // key, the hashed password, the phone and the app key are joined in that order, then
        // ENCRYPT_STR is added.
        bu.append(ENCRYPT_STR);
        String md5 = null;
        try {
            md5 = MD5Util.getMD5(bu.toString());
        } catch (NoSuchAlgorithmException e) {
            // On failure a toast is shown and no sign part is added. The caller still posts the
            // body.
            e.printStackTrace();
            ToastUtil.showShort(mApplication, R.string.invaild_parms);
            return;
        }
        // This part is built without an explicit charset, unlike the other text parts in the
        // multipart methods.
        builder.addPart("sign", new StringBody(md5));
    }

    /**
     * 通用带cache的get
     *
     * @param url
     * @param params
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    private String getWithCache(String url, List<NameValuePair> params) throws HtppApiException,
            NetworkUnavailableException {
        // The cache key is the complete GET URL, including the sign parameter. The sign is a pure
        // function of the values, so repeated calls with the same arguments map to the same entry.
        String cachekey = CACHE_KEY + generateGetUrl(url, params);
        // A second key holds the date of the last non-empty fetch for that same URL.
        String lastUpdateKey = CACHE_KEY + CACHE_LAST_UPDATE + generateGetUrl(url, params); // 历史当天缓存cachekey
        String cacheValue = mPrefs.getString(cachekey, "");
        // Dates are compared as yyyy-MM-dd strings, so an entry expires at the first call on a new
        // calendar day, not 24 hours after it was stored.
        String curDate = CommonUtil.convertDate2Str(new Date(), "yyyy-MM-dd");
        // 判断历史当前数据是否已跨天
        String lastDate = mPrefs.getString(lastUpdateKey, "");
        if (!lastDate.equals(curDate)) { // 跨天
            cacheValue = "";
        }
        if (TextUtils.isEmpty(cacheValue)) {
            // On a miss the response is fetched from the network. If getWithString throws, the
            // exception propagates and neither stored value changes.
            cacheValue = getWithString(url, params);
            // The response is stored even when empty, but the date is stored only when the
            // response is non-empty. For example, if a fetch returns "", "" is written under
            // cachekey and the old date stays, so the next call fetches again.
            mPrefs.putString(cachekey, cacheValue);
            if (!TextUtils.isEmpty(cacheValue)) {
                mPrefs.putString(lastUpdateKey, curDate);
            }
        }
        return cacheValue;
    }


    /**
     * 通用cache的get
     *
     * @param url
     * @param params
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    private String getWithPersistCache(String url, List<NameValuePair> params) throws HtppApiException,
            NetworkUnavailableException {
        // This uses the same key scheme as getWithCache but keeps no date. A non-empty response
        // stays in use for every later call with the same URL, since this class never expires it.
        String cachekey = CACHE_KEY + generateGetUrl(url, params);
        String cacheValue = mPrefs.getString(cachekey, "");
        // Only an empty or absent stored value triggers a fetch. An empty response is written back
        // and fetched again on the next call.
        if (TextUtils.isEmpty(cacheValue)) {
            cacheValue = getWithString(url, params);
            mPrefs.putString(cachekey, cacheValue);
        }
        return cacheValue;
    }

    /**
     * 获取图表
     *
     * @param hid
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getChart(int hid) throws HtppApiException, NetworkUnavailableException {
        // This is the plain GET pattern used by most methods: common parameters, then the fields,
        // then sign, then an uncached fetch. The sign here covers "android" + hid + ENCRYPT_STR.
        String url = URL + MODULE_INDEX + "/getChart";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * K线
     *
     * @param hid
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getKLiner(int hid) throws HtppApiException, NetworkUnavailableException {
        // Same shape as getChart, but under the MIXED module path.
        String url = URL + MIXED + "/getKLiner";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取所有地点
     *
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getAllLocation() throws HtppApiException, NetworkUnavailableException {
        // Only client_key and sign are sent, so the URL and the cache key are identical on every
        // call. The first non-empty response is reused from then on.
        String url = URL + LOGIN + "/getAllLocation";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        addSignParams(params);
        return getWithPersistCache(url, params);
    }

    /**
     * 获取城市列表
     *
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getCityList() throws HtppApiException, NetworkUnavailableException {
        // The city list is fetched at most once per calendar day unless a fetch comes back empty.
        String url = URL + MODULE_INDEX + "/getCityList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        addSignParams(params);
        return getWithCache(url, params);
    }

    /**
     * 获取城市配置项
     *
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getCityConfig(int city_id, int type) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/getSearchConfig";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(city_id)));
        // Only client_key and city are signed. The optional type is added after signing, so it is
        // sent but not covered by the sign.
        addSignParams(params);
        // New-house requests leave type out. The URL therefore differs by type, and each type gets
        // its own daily cache entry; for example, city 1 with TYPE_NEW_HOUSE and city 1 with
        // another type are stored under different keys.
        if (type != GlobalConstants.TYPE_NEW_HOUSE) params.add(new BasicNameValuePair("type", String.valueOf(type)));
        return getWithCache(url, params);
    }

    /**
     * 根据条件获取楼盘列表
     *
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getHouseListBySearch(int page, int city_id, SearchInfo searchInfo) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/newhouse";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // Page and city are sent on every call; the filters below are optional.
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("city", String.valueOf(city_id)));
        // A null searchInfo sends only page and city.
        if (searchInfo != null) {
            if (!StringUtils.isEmpty(searchInfo.getName())) {
                params.add(new BasicNameValuePair("name", searchInfo.getName()));
            }
            // -1 marks an unset numeric filter. Any other value, including 0, is sent.
            if (searchInfo.getArea() != -1) {
                params.add(new BasicNameValuePair("area", String.valueOf(searchInfo.getArea())));
            }
            // The price range is sent only when both ends are set. With priceLow 100 and
            // price_hight -1, neither bound is sent.
            if (searchInfo.getPriceLow() != -1 && searchInfo.getPrice_hight() != -1) {
                params.add(new BasicNameValuePair("price_low", String.valueOf(searchInfo.getPriceLow())));
                params.add(new BasicNameValuePair("price_hight", String.valueOf(searchInfo.getPrice_hight())));
            }
            if (searchInfo.getRoom() != -1) {
                params.add(new BasicNameValuePair("room", String.valueOf(searchInfo.getRoom())));
            }
            if (searchInfo.getType() != -1) {
                params.add(new BasicNameValuePair("type", String.valueOf(searchInfo.getType())));
            }
        }
        // The sign covers every filter added above, in the order they were added. Which filters
        // are present therefore changes the signed text.
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 根据楼盘id获取楼盘详情
     *
     * @param hid
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getHouseDetail(int hid, String uid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/getHouseDetail";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        // The phone is sent only when uid is non-empty. A null or empty uid leaves it out of both
        // the request and the sign.
        if (!TextUtils.isEmpty(uid)) {
            params.add(new BasicNameValuePair("phone", uid));
        }
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 楼盘相册
     *
     * @param hid
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getHousePhoto(int hid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/getHousePhoto";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 楼盘新闻 资讯
     *
     * @param hid
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getHouseNews(int hid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/getNewsInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 周边随搜
     *
     * @param city_id
     * @param lng
     * @param lat
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getNearHouse(int city_id, double lng, double lat) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/nearhouse";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(city_id)));
        // Coordinates are sent as Base64 of their decimal text from String.valueOf; for example,
        // 120.5 is sent as the Base64 of "120.5". The sign covers the encoded strings, not the raw
        // numbers.
        params.add(new BasicNameValuePair("now_lng", Base64.encode(String.valueOf(lng).getBytes())));
        params.add(new BasicNameValuePair("now_lat", Base64.encode(String.valueOf(lat).getBytes())));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取当前坐标范围内的楼盘数据
     *
     * @param cityId
     * @param leftLat
     * @param leftLng
     * @param rightLat
     * @param rightLng
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getHouseListByCoord(int cityId, double leftLat, double leftLng, double rightLat, double rightLng, int dataType)
            throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/getHouseListByCoord";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(cityId)));
        // Each corner coordinate is encoded the same way as in getNearHouse. The parameters go in
        // from-latitude, from-longitude, to-latitude, to-longitude order, which is also the order
        // they are signed in.
        params.add(new BasicNameValuePair("latFrom", Base64.encode(String.valueOf(leftLat).getBytes())));
        params.add(new BasicNameValuePair("lngFrom", Base64.encode(String.valueOf(leftLng).getBytes())));
        params.add(new BasicNameValuePair("latTo", Base64.encode(String.valueOf(rightLat).getBytes())));
        params.add(new BasicNameValuePair("lngTo", Base64.encode(String.valueOf(rightLng).getBytes())));
        // Unlike getCityConfig, the optional type is added before signing here, so it is covered
        // by the sign. New-house requests omit it.
        if (dataType != GlobalConstants.TYPE_NEW_HOUSE)
            params.add(new BasicNameValuePair("type", String.valueOf(dataType)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 团购列表
     *
     * @param city_id
     * @param page
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getGrouponList(int city_id, int page, String no) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_GROUPON + "/getGrouponHouseList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(city_id)));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        // An empty or null phone is left out, which also shortens the signed text.
        if (!TextUtils.isEmpty(no)) {
            params.add(new BasicNameValuePair("phone", no));
        }
        addSignParams(params);
        return getWithString(url, params);
    }

    public String goOrLoanSignup(int grouponId, String no, int grouponType, int markType, String authCode, String userName)
            throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + MODULE_GROUPON + "/joinGroupon";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("gid", String.valueOf(grouponId)));
        // The phone is added even when no is null. The pair then carries a null value, which the
        // signing join turns into the text "null".
        params.add(new BasicNameValuePair("phone", no));
        params.add(new BasicNameValuePair("type", String.valueOf(grouponType)));
        params.add(new BasicNameValuePair("status", String.valueOf(markType)));
        // The auth code is sent and signed only when given.
        if (!TextUtils.isEmpty(authCode)) {
            params.add(new BasicNameValuePair("auth_code", authCode));
        }
        addSignParams(params);
        // The name is added after signing, so it is sent but not covered by the sign.
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("name", userName));
        }
        return getWithString(url, params);
    }


    /**
     * 我的团购贷款
     *
     * @param userNo
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getMyGoOrLoan(String userNo, int type) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_GROUPON + "/getMyGroupon";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // Phone and type are always sent and signed here; a null userNo reaches the sign as
        // "null".
        params.add(new BasicNameValuePair("phone", userNo));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 验证码
     *
     * @param user_phone
     * @param type
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getAuthCode(String user_phone, int type, String gid) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + LOGIN + "/getVerifyCode";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("phone", user_phone));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        // gid is optional. When present it is signed, since it is added before addSignParams.
        if (!TextUtils.isEmpty(gid))
            params.add(new BasicNameValuePair("gid", gid));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取用户信息
     *
     * @param usr_id
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getUserInfo(int usr_id) throws HtppApiException, NetworkUnavailableException {
        String url = URL + LOGIN + "/getUserInfo";
        String result = null;
        // Multipart POST: the uid part and the signature array carry the same value, and the array
        // order is client key then uid.
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            builder.addPart("uid", new StringBody(String.valueOf(usr_id), Charset.forName(CHARENCODE)));
            String[] params = new String[2];
            params[0] = CLIENT_KEY;
            params[1] = String.valueOf(usr_id);
            addSignParams(params, builder);
            // Network and API exceptions from postWithString propagate. Only
            // UnsupportedEncodingException is caught, which leaves result null.
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注册
     *
     * @param user_phone
     * @param user_pwd
     * @param auth_code
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String userRegister(String user_phone, String user_pwd, String auth_code) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + LOGIN + "/memberRegist";
        MultipartEntity builder = new MultipartEntity();
        try {
            // The password is hashed with MD5 before anything else. The same hashed text is signed
            // and posted as usr_psw, so the plain password is not placed in the body.
            String pwd = MD5Util.getMD5(user_pwd);
            addCommonParams(builder);
            // The signature order is client key, hashed password, phone, auth code. This differs
            // from the order of the parts added below; the array order is what determines the
            // sign.
            String[] params = new String[4];
            params[0] = CLIENT_KEY;
            params[1] = pwd;
            params[2] = user_phone;
            params[3] = auth_code;
            addSignParams(params, builder);
            builder.addPart("usr_phone", new StringBody(user_phone, Charset.forName(CHARENCODE)));
            builder.addPart("usr_psw", new StringBody(pwd, Charset.forName(CHARENCODE)));
            builder.addPart("auth_code", new StringBody(auth_code, Charset.forName(CHARENCODE)));
            // Either caught exception falls through to the null return. Network and API exceptions
            // propagate to the caller.
            return postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 忘记密码
     *
     * @param user_phone
     * @param user_psw
     * @param auth_code
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String userForgetPwd(String user_phone, String user_psw, String auth_code) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + LOGIN + "/newPassword";
        MultipartEntity builder = new MultipartEntity();
        try {
            // As in userRegister, the new password is hashed first and the hashed text is both
            // signed and posted as newPassword.
            String pwd = MD5Util.getMD5(user_psw);
            addCommonParams(builder);
            // The signature order here is client key, phone, auth code, hashed password, which is
            // not the order userRegister uses.
            String[] params = new String[4];
            params[0] = CLIENT_KEY;
            params[1] = user_phone;
            params[2] = auth_code;
            params[3] = pwd;
            addSignParams(params, builder);
            builder.addPart("phone", new StringBody(user_phone, Charset.forName(CHARENCODE)));
            builder.addPart("auth_code", new StringBody(auth_code, Charset.forName(CHARENCODE)));
            builder.addPart("newPassword", new StringBody(pwd, Charset.forName(CHARENCODE)));
            return postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登陆
     *
     * @param user_phone
     * @param user_pwd
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String userLogin(String user_phone, String user_pwd) throws HtppApiException, NetworkUnavailableException {
        String url = URL + LOGIN + "/memberLogin";
        MultipartEntity builder = new MultipartEntity();
        try {
            String pwd = MD5Util.getMD5(user_pwd);
            addCommonParams(builder);
            // The app key is read once for the signature and read again for the app_key part
            // below. If the two reads differed, the posted value would not match the signed one.
            String app_key = mApplication.getAppKey();
            String[] params = new String[4];
            params[0] = CLIENT_KEY;
            params[1] = pwd;
            params[2] = user_phone;
            params[3] = app_key;
            addSignParams(params, builder);
            builder.addPart("usr_phone", new StringBody(user_phone, Charset.forName(CHARENCODE)));
            builder.addPart("usr_psw", new StringBody(pwd, Charset.forName(CHARENCODE)));
            builder.addPart("app_key", new StringBody(mApplication.getAppKey(), Charset.forName(CHARENCODE)));
            return postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新用户信息
     *
     * @param userForUpdate
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String updateUserInfo(UserForUpdate userForUpdate) throws HtppApiException, NetworkUnavailableException {
        String url = URL + LOGIN + "/updateUser";
        String result = null;
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            // Only client key and uid are signed. The profile fields and the picture that follow
            // are posted without being covered by the sign.
            builder.addPart("uid", new StringBody(String.valueOf(userForUpdate.getUid()), Charset.forName(CHARENCODE)));
            String[] params = new String[2];
            params[0] = CLIENT_KEY;
            params[1] = String.valueOf(userForUpdate.getUid());
            addSignParams(params, builder);
            // The picture part is added only when a path is set; the file is attached under the
            // name pic[].
            if (!TextUtils.isEmpty(userForUpdate.getPicPath())) {// 不为空
                builder.addPart("pic[]", new FileBody(new File(userForUpdate.getPicPath())));
            }
            // The remaining profile fields are always added as text parts in UTF-8, whether or not
            // they changed.
            builder.addPart("nickName", new StringBody(userForUpdate.getNickName(), Charset.forName(CHARENCODE)));
            builder.addPart("email", new StringBody(userForUpdate.getEmail(), Charset.forName(CHARENCODE)));
            builder.addPart("monthEarn",
                    new StringBody(String.valueOf(userForUpdate.getMonthEarn()), Charset.forName(CHARENCODE)));
            builder.addPart("gender", new StringBody(String.valueOf(userForUpdate.getGender()), Charset.forName(CHARENCODE)));
            builder.addPart("birthday", new StringBody(userForUpdate.getBirthday(), Charset.forName(CHARENCODE)));
            builder.addPart("pid", new StringBody(userForUpdate.getProvinceId(), Charset.forName(CHARENCODE)));// 省id
            builder.addPart("cid", new StringBody(userForUpdate.getCityId(), Charset.forName(CHARENCODE)));// 城市id
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is logged through CorePreferences.ERROR and the method returns
            // null.
            CorePreferences.ERROR(e.getMessage());
        }
        return result;
    }

    /**
     * 用户反馈
     *
     * @param content
     * @param email
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String userFeedback(String content, String email, String userNo) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + MIXED + "/feedback";
        String result = null;
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            // Only client key and email are signed. Content and the optional phone are posted
            // unsigned.
            builder.addPart("email", new StringBody(email, Charset.forName(CHARENCODE)));
            String[] params = new String[2];
            params[0] = CLIENT_KEY;
            params[1] = email;
            addSignParams(params, builder);
            builder.addPart("content", new StringBody(content, Charset.forName(CHARENCODE)));
            // The phone part is added only for a non-empty userNo.
            if (!TextUtils.isEmpty(userNo))
                builder.addPart("phone", new StringBody(userNo, Charset.forName(CHARENCODE)));
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            CorePreferences.ERROR(e.getMessage(), e);
        }
        return result;
    }

    /**
     * 版本更新
     *
     * @param version
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String checkVersion(String version) throws HtppApiException, NetworkUnavailableException {
        String url = URL + MODULE_INDEX + "/versioncheck";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The caller's version string is sent and signed as local_version.
        params.add(new BasicNameValuePair("local_version", version));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取设计师数量
     *
     * @param cid
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getDesignersCount(int cid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + DESIGURL + "/getDesignersCount";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The city id is the only request field; it is signed after client_key.
        params.add(new BasicNameValuePair("city", String.valueOf(cid)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取设计师列表
     *
     * @param page
     * @param city
     * @param userNo
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getDesignersList(int page, int city, String userNo) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + DESIGURL + "/designersList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(city)));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        // uid is optional; when present it is signed after city and page.
        if (!TextUtils.isEmpty(userNo))
            params.add(new BasicNameValuePair("uid", userNo));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 设计师详情
     *
     * @return
     * @throws NetworkUnavailableException
     * @throws HtppApiException
     */
    public String getDesignerDetail(String userNo, int designerId, int city) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + DESIGURL + "/designerDetail";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The designer's id goes out as uid, and the caller's own id, when non-empty, goes out as
        // owerId.
        params.add(new BasicNameValuePair("uid", String.valueOf(designerId)));
        params.add(new BasicNameValuePair("city", String.valueOf(city)));
        if (!TextUtils.isEmpty(userNo)) {
            params.add(new BasicNameValuePair("owerId", userNo));
        }
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 设计师关注
     *
     * @param selfId
     * @param designerId
     * @param type
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getDesignerFocus(int selfId, String designerId, int type) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + DESIGURL + "/designerFocusOn";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // Type, follower id and target id are signed in that order after client_key.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("fid", String.valueOf(selfId)));
        params.add(new BasicNameValuePair("tid", designerId));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 我的关注
     *
     * @param userNo
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getMyDesignerFocus(int userNo) throws HtppApiException, NetworkUnavailableException {
        String url = URL + DESIGURL + "/myDesignerFocus";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The int id is sent in its decimal text form.
        params.add(new BasicNameValuePair("uid", String.valueOf(userNo)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取我的作品
     *
     * @param userNo
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getMyOpus(String userNo) throws HtppApiException, NetworkUnavailableException {
        String url = URL + DESIGURL + "/myOpus";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The id is sent as given; a null userNo reaches the sign as "null".
        params.add(new BasicNameValuePair("uid", userNo));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 上传作品
     *
     * @param userNo
     * @param title
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getAddOpus(int userNo, String title, File[] pics) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + DESIGURL + "/addOpus";
        String result = null;
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            // Only client key and uid are signed. The title and pictures are posted unsigned.
            String[] params = new String[2];
            params[0] = CLIENT_KEY;
            params[1] = String.valueOf(userNo);
            addSignParams(params, builder);

            builder.addPart("uid", new StringBody(String.valueOf(userNo), Charset.forName(CHARENCODE)));
            builder.addPart("showName", new StringBody(title, Charset.forName(CHARENCODE)));
            // pics must not be null, or the enhanced for loop throws NullPointerException. An
            // empty array posts no pictures. Each file is added under the same repeated name,
            // pic[], in array order.
            for (File file : pics) {
                builder.addPart("pic[]", new FileBody(file));
            }
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 申请设计师
     *
     * @param city
     * @param userNo
     * @param name
     * @param address
     * @param specialty
     * @param company
     * @param des
     * @param title
     * @param describe
     * @param style
     * @param pics
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getDesignerAuth(String city, int userNo, String name, String address, String specialty, String company, String des,
                                  String title, String describe, String style, File[] pics) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + DESIGURL + "/designerAuth";
        String result = null;
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            // As in getAddOpus, the signature covers only client key and uid; none of the
            // application fields below are signed.
            String[] params = new String[2];
            params[0] = CLIENT_KEY;
            params[1] = String.valueOf(userNo);
            addSignParams(params, builder);
            builder.addPart("city", new StringBody(city, Charset.forName(CHARENCODE)));
            builder.addPart("uid", new StringBody(String.valueOf(userNo), Charset.forName(CHARENCODE)));
            builder.addPart("name", new StringBody(name, Charset.forName(CHARENCODE)));
            // The place part is optional. The other text fields are added whether empty or not.
            if (!TextUtils.isEmpty(address))
                builder.addPart("place", new StringBody(address, Charset.forName(CHARENCODE)));
            builder.addPart("special", new StringBody(specialty, Charset.forName(CHARENCODE)));
            builder.addPart("company", new StringBody(company, Charset.forName(CHARENCODE)));
            builder.addPart("intro", new StringBody(des, Charset.forName(CHARENCODE)));
            builder.addPart("showName", new StringBody(title, Charset.forName(CHARENCODE)));
            builder.addPart("describe", new StringBody(describe, Charset.forName(CHARENCODE)));
            builder.addPart("style", new StringBody(style, Charset.forName(CHARENCODE)));
            // The same non-null requirement applies to pics: each file goes under pic[] in array
            // order.
            for (File file : pics) {
                builder.addPart("pic[]", new FileBody(file));
            }
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取贷款列表
     *
     * @param cid
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getLoanList(String cid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + LOAN + "/loanList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The city id is taken as a string and passed through unchanged.
        params.add(new BasicNameValuePair("city", cid));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 贷款详情
     *
     * @param id
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getLoanDetail(int id) throws HtppApiException, NetworkUnavailableException {
        String url = URL + LOAN + "/getLoanDetails";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The loan id is sent under the name bid.
        params.add(new BasicNameValuePair("bid", String.valueOf(id)));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 按条件获取二手房列表
     *
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getSecondListBySearch(int page, int city, SearchInfo searchInfo) throws HtppApiException,
            NetworkUnavailableException {
        String url = URL + SECOND + "/secondHouse";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        // The second-hand search follows the same filter rules as getHouseListBySearch: -1 means
        // unset, price is sent only as a pair, and a null searchInfo sends just page and city.
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("city", String.valueOf(city)));
        if (searchInfo != null) {
            if (!StringUtils.isEmpty(searchInfo.getName())) {
                params.add(new BasicNameValuePair("name", searchInfo.getName()));
            }
            if (searchInfo.getArea() != -1) {
                params.add(new BasicNameValuePair("area", String.valueOf(searchInfo.getArea())));
            }
            if (searchInfo.getPriceLow() != -1 && searchInfo.getPrice_hight() != -1) {
                params.add(new BasicNameValuePair("price_low", String.valueOf(searchInfo.getPriceLow())));
                params.add(new BasicNameValuePair("price_hight", String.valueOf(searchInfo.getPrice_hight())));
            }
            if (searchInfo.getRoom() != -1) {
                params.add(new BasicNameValuePair("room", String.valueOf(searchInfo.getRoom())));
            }
            if (searchInfo.getType() != -1) {
                params.add(new BasicNameValuePair("type", String.valueOf(searchInfo.getType())));
            }
        }
        // The sign covers page, city and whichever filters were added.
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 二手房详情
     *
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getSecondDetail(int hid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + SECOND + "/getSecondDetail";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("hid", String.valueOf(hid)));
        addSignParams(params);
        return getWithString(url, params);
    }


    /**
     * 二手房页面数量
     *
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getSecondCount(int city) throws HtppApiException, NetworkUnavailableException {
        String url = URL + SECOND + "/getSecondCount";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("city", String.valueOf(city)));
        // City is the only request field; it is signed after client_key.
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取城市,创建大,小区数据
     *
     * @param type
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getLocation(int type) throws HtppApiException, NetworkUnavailableException {
        // This hits the same endpoint as getAllLocation, but adds type after signing, so type is
        // sent unsigned. Because type changes the URL, each type gets its own persistent cache
        // entry, separate from getAllLocation's entry.
        String url = URL + LOGIN + "/getAllLocation";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        addSignParams(params);
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        return getWithPersistCache(url, params);
    }

    /**
     * 获取我的二手房列表
     *
     * @param page
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getMyPublishList(int page, String userNo) throws HtppApiException, NetworkUnavailableException {
        String url = URL + SECOND + "/getMyPublishList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("uid", userNo));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        // The app key from the application is sent and signed along with uid and page.
        params.add(new BasicNameValuePair("app_key", mApplication.getAppKey()));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 删除我的二手房
     *
     * @param uid
     * @param pids
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getDeleteSecondHouse(int uid, String pids) throws HtppApiException, NetworkUnavailableException {
        String url = URL + SECOND + "/deleteSecondHouse";
        String result = null;
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            String app_key = mApplication.getAppKey();
            // The signature order is client key, uid, pids, app key. pids is passed through as one
            // string without any parsing here.
            String[] params = new String[4];
            params[0] = CLIENT_KEY;
            params[1] = String.valueOf(uid);
            params[2] = pids;
            params[3] = app_key;
            addSignParams(params, builder);
            builder.addPart("uid", new StringBody(String.valueOf(uid), Charset.forName(CHARENCODE)));
            builder.addPart("pids", new StringBody(pids, Charset.forName(CHARENCODE)));
            builder.addPart("app_key", new StringBody(mApplication.getAppKey(), Charset.forName(CHARENCODE)));
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取收费类型
     *
     * @param uid
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getConfig(String uid) throws HtppApiException, NetworkUnavailableException {
        String url = URL + SECOND + "/getConfig";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("uid", uid));
        // app_key is signed after uid.
        params.add(new BasicNameValuePair("app_key", mApplication.getAppKey()));
        addSignParams(params);
        return getWithString(url, params);
    }

    /**
     * 获取二手房审核
     *
     * @param model
     * @param pics
     * @return
     * @throws HtppApiException
     * @throws NetworkUnavailableException
     */
    public String getSecondHouseAuth(SecondHouseAutoInfo model, File[] pics) throws HtppApiException, NetworkUnavailableException {
        String result = null;
        String url = URL + SECOND + "/issueSecondHouse";
        MultipartEntity builder = new MultipartEntity();
        try {
            addCommonParams(builder);
            String app_key = mApplication.getAppKey();
            // Twelve values are signed, ending with the app key. Community, price, area, hall,
            // toilet, the floors, the build year, the title, the description, the contact fields
            // and the pictures are posted without being signed.
            String[] params = new String[12];
            params[0] = CLIENT_KEY;
            params[1] = model.getUid();
            params[2] = model.getPid();
            params[3] = model.getCid();
            params[4] = model.getDid();
            // living_room is the only numeric field in the signature, and it is signed in its
            // decimal text form.
            params[5] = String.valueOf(model.getLiving_room());
            params[6] = model.getDecorate();
            params[7] = model.getSupport_facility();
            params[8] = model.getProperty_right_type();
            params[9] = model.getProperty();
            params[10] = model.getOrientation();
            params[11] = app_key;
            addSignParams(params, builder);
            builder.addPart("uid", new StringBody(String.valueOf(model.getUid()), Charset.forName(CHARENCODE)));
            builder.addPart("pid", new StringBody(model.getPid(), Charset.forName(CHARENCODE)));
            builder.addPart("cid", new StringBody(model.getCid(), Charset.forName(CHARENCODE)));
            builder.addPart("did", new StringBody(model.getDid(), Charset.forName(CHARENCODE)));
            builder.addPart("property", new StringBody(model.getProperty(), Charset.forName(CHARENCODE)));
            builder.addPart("community", new StringBody(model.getCommunity(), Charset.forName(CHARENCODE)));
            builder.addPart("price", new StringBody(model.getPrice(), Charset.forName(CHARENCODE)));
            builder.addPart("area", new StringBody(model.getArea(), Charset.forName(CHARENCODE)));
            builder.addPart("living_room", new StringBody(String.valueOf(model.getLiving_room()), Charset.forName(CHARENCODE)));
            builder.addPart("hall", new StringBody(String.valueOf(model.getHall()), Charset.forName(CHARENCODE)));
            builder.addPart("toilet", new StringBody(String.valueOf(model.getToilet()), Charset.forName(CHARENCODE)));
            builder.addPart("living_floor", new StringBody(String.valueOf(model.getLiving_floor()), Charset.forName(CHARENCODE)));
            builder.addPart("total_floor", new StringBody(String.valueOf(model.getTotal_floor()), Charset.forName(CHARENCODE)));
            builder.addPart("decorate", new StringBody(model.getDecorate(), Charset.forName(CHARENCODE)));
            builder.addPart("support_facility", new StringBody(model.getSupport_facility(), Charset.forName(CHARENCODE)));
            builder.addPart("orientation", new StringBody(model.getOrientation(), Charset.forName(CHARENCODE)));
            builder.addPart("link_address", new StringBody(model.getLink_address(), Charset.forName(CHARENCODE)));
            builder.addPart("house_build_year", new StringBody(model.getHouse_build_year(), Charset.forName(CHARENCODE)));
            builder.addPart("property_right_type", new StringBody(model.getProperty_right_type(), Charset.forName(CHARENCODE)));
            builder.addPart("house_title", new StringBody(model.getHouse_title(), Charset.forName(CHARENCODE)));
            builder.addPart("house_des", new StringBody(model.getHouse_des(), Charset.forName(CHARENCODE)));
            builder.addPart("link_name", new StringBody(model.getLink_name(), Charset.forName(CHARENCODE)));
            builder.addPart("link_phone", new StringBody(model.getLink_phone(), Charset.forName(CHARENCODE)));
            builder.addPart("app_key", new StringBody(mApplication.getAppKey(), Charset.forName(CHARENCODE)));
            // pics must not be null. Each file is added under pic[] in array order, and an empty
            // array posts no pictures.
            for (File file : pics) {
                builder.addPart("pic[]", new FileBody(file));
            }
            // Network and API exceptions propagate from here. An encoding failure leaves result
            // null.
            result = postWithString(url, builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
