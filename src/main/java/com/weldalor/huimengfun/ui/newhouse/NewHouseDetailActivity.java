/*
 * Shows the detail screen for one new housing project, chosen by the "houseId" intent extra.
 * onCreate reads the extras and the favourite state, creates three nearby-place map searches,
 * binds the views and registers two broadcast receivers, then starts an async detail load. Only
 * when that load returns a non-null result is detailInfo set; the nearby searches, field filling,
 * floor-plan and designer lists, the price chart load and the favourite, map and news click
 * handlers then follow from it. The price chart is drawn lazily, on the first scroll that finds
 * its area visible after its data has arrived. Favourite taps write to a local database and notify
 * a static callback, and groupon sign-ups update the join count and are broadcast.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.util.BaiduMapUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.core.view.LinearLayoutAdapter;
import com.weldalor.core.view.LinearLayoutListView;
import com.weldalor.core.view.VerticalScrollView2;
import com.weldalor.core.view.graphview.HMFunLineGraphView;
import com.weldalor.core.view.viewpager.CirclePageIndicator;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.extend.DetailGalleryAdapter;
import com.weldalor.huimengfun.model.DesignerBaseInfo;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.HouseDetailInfo;
import com.weldalor.huimengfun.model.HousePicture;
import com.weldalor.huimengfun.model.HouseTehui;
import com.weldalor.huimengfun.model.KLineData;
import com.weldalor.huimengfun.model.UpDateFavorityForId;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.receiver.FollowChangeReceiver;
import com.weldalor.huimengfun.receiver.GrouponSignupReceiver;
import com.weldalor.huimengfun.task.GetNewHouseDetailTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.PriceChartTask;
import com.weldalor.huimengfun.ui.designer.DesignerRankingActivity;
import com.weldalor.huimengfun.ui.loan.SmallLoanActivtiy;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新房详情页面
 */
public class NewHouseDetailActivity extends BaseActivityWithFragment implements View.OnClickListener {

    /**
     * Result of GetNewHouseDetailTask, null until that load succeeds with data; the click handlers
     * that read it are attached only after it is set, and both receivers check it for null.
     */
    private HouseDetailInfo detailInfo;

    /**
     * Local favourites database, opened in onCreate and closed in onDestroy.
     */
    DBManager db;

    /**
     * Callback shared by all instances and set through getInsacts; it is given houseId when this
     * screen removes a favourite.
     */
    private static UpDateFavorityForId mUpDateFavorityForId;

    /**
     * Whether houseId is in the favourites database; read in onCreate, flipped after each
     * favourite tap and shown by checkFavourite as the button icon.
     */
    boolean isFav;
    private TextView nameText, curPriceText, openSaleText, lastedNewText, saleText2, liveText, purposeText, buildTypeText,
            fixStatusText, totalUserText, greenRatioText, plotRatioText;
    private TextView parkText, rightYearText, developerText, mangerText, addressText, telphoneText, goInfoText,
            goHouseCountText, goJoinCountText, goEndDateText, transitText, metroText, schoolText;
    private LinearLayoutListView designerLinearListView, huxinLinearListView;
    private Button goJoinBtn;
    private View dialView, divideView, grouponView, priceChartView, huxinView, designerView;
    private ImageView navigateImage;

    private HMFunLineGraphView hmFunGraphView;
    private VerticalScrollView2 mScrollView;

    /**
     * Project id from the "houseId" extra; used for the detail load, the price chart, favourites
     * and the pages opened from here.
     */
    private Integer houseId;
    /**
     * Project name followed by the house_layout string; set in refreshData and removed from
     * floor-plan descriptions by HuxinAdapter.
     */
    private String huxinPrefix;
    private UserInfo user;
    /**
     * Thumbnail from the "houseThumbPic" extra, stored with the favourite record when the project
     * is added.
     */
    private String houseThumbPic;
    private FollowChangeReceiver followReceiver;
    private GrouponSignupReceiver grouponReceiver;
    /**
     * Set by drawPriceLine so the scroll listener draws the chart only once.
     */
    private boolean priceLineDrawn;
    /**
     * Price series from PriceChartTask, held until the chart area scrolls into view; null until
     * that task returns data.
     */
    private KLineData priceLineData;

    ViewPager nViewPager;
    CirclePageIndicator mIndicator;
    /**
     * One search per category, each bound to a BaiduSearchListener keyed by that category's label
     * so its results land in the matching text view.
     */
    MKSearch transitSearch, metroSearch, schoolSearch = null;
    private ImageButton mFavoriteButton;

    /**
     * Stores the callback in the static field, where it stays across instances until replaced.
     */
    public static void getInsacts(UpDateFavorityForId mUpDateFavorityForIds) {
        mUpDateFavorityForId = mUpDateFavorityForIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initMapView must create the three searches and initViews must bind the
        // views before loadData, whose success callback uses both; the receivers are registered
        // before the load, and broadcasts arriving while detailInfo is null are ignored by them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_detail);
        houseId = (Integer) getIntent().getSerializableExtra("houseId");
        houseThumbPic = (String) getIntent().getSerializableExtra("houseThumbPic");
        db = new DBManager(getApplicationContext());
        isFav = db.isFavourite(houseId);
        // May be null when nobody is logged in; loadData then sends no phone.
        user = HMFunApplication.getInstance().getCurUser();

        initMapView();
        initViews();

        setReceiver();

        loadData();
    }

    /**
     * Registers listeners for designer-follow and groupon-signup broadcasts; both are unregistered
     * in onDestroy.
     */
    private void setReceiver() {
        followReceiver = new FollowChangeReceiver(new FollowChangeReceiver.FollowListener() {
            @Override
            public void onFollowChange(int designerId, boolean followStatus, int followCount) {
                // Broadcasts that arrive before the detail has loaded, or for a project with no
                // designers, are dropped.
                if (detailInfo == null || detailInfo.getDesginers() == null) {
                    return;
                }
                List<DesignerBaseInfo> designerList = detailInfo.getDesginers();
                for (DesignerBaseInfo item : designerList) {
                    // Designer uid is a string, so it is parsed to compare with the int id from
                    // the broadcast; each matching entry gets the new count, e.g. followCount 12
                    // sets focus to "12".
                    if (Integer.parseInt(item.getUid()) == designerId) {
                        item.setFocus(String.valueOf(followCount));
                    }
                }
                // Rebuilds the whole designer list so the new counts show.
                refreshDesigners(designerList);
            }
        });

        grouponReceiver = new GrouponSignupReceiver(new GrouponSignupReceiver.GrouponSignupListener() {
            @Override
            public void onGrouponSignupSuccess(int grouponId) {
                // Only the groupon shown on this page reacts: the broadcast id must equal tehui's
                // gid.
                if (detailInfo != null && detailInfo.getTehui() != null
                        && detailInfo.getTehui().getGid() == grouponId) {
                    // Shows the stored join count as incremented by BusinessUtil.incrementCount;
                    // the broadcast sent by doJoinGroupon on this screen arrives here too.
                    goJoinCountText.setText(String.valueOf(BusinessUtil.incrementCount(detailInfo.getTehui()
                            .getJoinCount(), true)));
                }
            }
        });

        // Action strings must match what senders use; doJoinGroupon sends the groupon one.
        registerReceiver(followReceiver, new IntentFilter("com.weldalor.huimengfun.followChange"));
        registerReceiver(grouponReceiver, new IntentFilter("com.weldalor.huimengfun.grouponSignup"));
    }

    private void loadData() {
        // Phone of the current user, or null when there is none, sent along with the detail
        // request.
        String s = user == null ? null : user.getPhone();
        new GetNewHouseDetailTask(this, R.string.loading, houseId, s,
                new IResultListener<HouseDetailInfo>() {
                    @Override
                    public void onSuccess(HouseDetailInfo result) {
                        // A null result shows the no_more_data toast and leaves the page unfilled,
                        // with the favourite, map and news taps never wired.
                        if (result == null) {
                            ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
                        } else {
                            detailInfo = result;
                            // Nearby searches and the map image run only when both coordinates are
                            // non-empty; Double.parseDouble reads them as decimal strings.
                            if (!TextUtils.isEmpty(detailInfo.getLat())
                                    && !TextUtils.isEmpty(detailInfo.getLng())) {
                                GeoPoint point = BaiduMapUtil.getPoint(Double.parseDouble(detailInfo.getLat()),
                                        Double.parseDouble(detailInfo.getLng()));
                                // Each search asks for places matching its category label within
                                // radius 2000 of the point; results arrive in that search's
                                // BaiduSearchListener.
                                transitSearch.poiSearchNearBy(getString(R.string.transit), point, 2000);
                                metroSearch.poiSearchNearBy(getString(R.string.metro), point, 2000);
                                schoolSearch.poiSearchNearBy(getString(R.string.school), point, 2000);

                                // 加载地图截图
                                loadBaiduStaticPic();
                            }
                            // Fields are filled before the gallery is built; both read detailInfo.
                            refreshData();
                            initViewPager();
                            // These three handlers are attached only here, so taps before data
                            // arrives do nothing.
                            mFavoriteButton.setOnClickListener(NewHouseDetailActivity.this);
                            findViewById(R.id.ll_map_layout).setOnClickListener(NewHouseDetailActivity.this);
                            findViewById(R.id.ll_news).setOnClickListener(NewHouseDetailActivity.this);

                        }
                    }

                    // Load errors are ignored and the page keeps its empty layout.
                    @Override
                    public void onError(String errMsg) {
                    }

                }).execute();
    }

    @Override
    protected void onDestroy() {
        // Closes the database and unregisters both receivers from setReceiver.
        super.onDestroy();
        db.close();
        unregisterReceiver(followReceiver);
        unregisterReceiver(grouponReceiver);
    }

    private void initViews() {
        // Binds the views once, from onCreate, before any data arrives.
        mScrollView = (VerticalScrollView2) findViewById(R.id.sv_detail);
        nViewPager = (ViewPager) findViewById(R.id.vp_gallery);
        mIndicator = (CirclePageIndicator) findViewById(R.id.cpi_house_detail_gallery);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_loan).setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_house_name);
        curPriceText = (TextView) findViewById(R.id.tv_current_price);
        openSaleText = (TextView) findViewById(R.id.tv_sale_date1);
        lastedNewText = (TextView) findViewById(R.id.tv_lasted_news);
        saleText2 = (TextView) findViewById(R.id.tv_sal_date2);
        liveText = (TextView) findViewById(R.id.tv_live_date);
        purposeText = (TextView) findViewById(R.id.tv_property);
        buildTypeText = (TextView) findViewById(R.id.tv_build_type);
        fixStatusText = (TextView) findViewById(R.id.tv_decoration);
        totalUserText = (TextView) findViewById(R.id.tv_total_user);
        greenRatioText = (TextView) findViewById(R.id.tv_greenRatio);
        plotRatioText = (TextView) findViewById(R.id.tv_plotRatio);
        parkText = (TextView) findViewById(R.id.tv_park);
        rightYearText = (TextView) findViewById(R.id.tv_right_year);
        developerText = (TextView) findViewById(R.id.tv_developer);
        mangerText = (TextView) findViewById(R.id.tv_manger);
        addressText = (TextView) findViewById(R.id.tv_address);
        transitText = (TextView) findViewById(R.id.tv_transit);
        metroText = (TextView) findViewById(R.id.tv_metro);
        schoolText = (TextView) findViewById(R.id.tv_school);
        dialView = findViewById(R.id.ll_dial);
        telphoneText = (TextView) findViewById(R.id.tv_telphone);
        goInfoText = (TextView) findViewById(R.id.tv_go_info);
        goHouseCountText = (TextView) findViewById(R.id.tv_go_house_count);
        goJoinCountText = (TextView) findViewById(R.id.tv_go_join_count);
        goEndDateText = (TextView) findViewById(R.id.tv_go_end_date);
        goJoinBtn = (Button) findViewById(R.id.btn_go_join);
        mFavoriteButton = (ImageButton) findViewById(R.id.btn_favorite);
        divideView = findViewById(R.id.view_divide);
        grouponView = findViewById(R.id.ll_groupon);
        huxinView = findViewById(R.id.ll_primary_huxin);
        priceChartView = findViewById(R.id.ll_price_chart);
        hmFunGraphView = (HMFunLineGraphView) findViewById(R.id.hlg_graphView);
        designerView = findViewById(R.id.ll_desinger);
        huxinLinearListView = (LinearLayoutListView) findViewById(R.id.llv_hxin);
        designerLinearListView = (LinearLayoutListView) findViewById(R.id.llv_desinger);

        // Sets the favourite icon from the isFav value read in onCreate.
        checkFavourite();

        // 价格走势图滚动到可见时才绘制
        mScrollView.setOnScrollChangedListener(new VerticalScrollView2.OnScrollChangedListener() {
            // Draws only when not yet drawn, data with at least one point has arrived, and the
            // chart area is visible; if the area is already visible when the data arrives, drawing
            // waits for the next scroll.
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                if (!priceLineDrawn && priceLineData != null && priceLineData.getK_data() != null
                        && priceLineData.getK_data().size() > 0
                        && mScrollView.isChildVisible(priceChartView)) {
                    drawPriceLine(priceLineData);
                }
            }
        });
    }

    private void initViewPager() {
        // Header pictures go into the pager with a dot indicator on page 0; with none, the
        // im_no_data placeholder shows instead.
        if (detailInfo.getPic_header() != null && detailInfo.getPic_header().size() > 0) {
            findViewById(R.id.im_no_data).setVisibility(View.GONE);
            DetailGalleryAdapter adapter = new DetailGalleryAdapter(getSupportFragmentManager(),
                    detailInfo.getPic_header());
            nViewPager.setAdapter(adapter);
            mIndicator.setViewPager(nViewPager);
            mIndicator.setCurrentItem(0);
        } else {
            findViewById(R.id.im_no_data).setVisibility(View.VISIBLE);
        }
    }

    private void initMapView() {
        // Creates the three category searches on the application's shared map manager; each
        // listener key is the same localized label later used as the search keyword.
        navigateImage = (ImageView) findViewById(R.id.im_house_navigate);
        transitSearch = new MKSearch();
        transitSearch.init(HMFunApplication.getInstance().mBMapManager,
                new BaiduSearchListener(getString(R.string.transit)));

        metroSearch = new MKSearch();
        metroSearch.init(HMFunApplication.getInstance().mBMapManager, new BaiduSearchListener(getString(R.string.metro)));

        schoolSearch = new MKSearch();
        schoolSearch.init(HMFunApplication.getInstance().mBMapManager, new BaiduSearchListener(getString(R.string.school)));
    }

    /**
     * 户型图集页面
     */
    private void goHouseGallery(int huxinPicId) {
        // Passes houseId and the plan picture id; the header picture tap sends -1.
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("houseId", houseId);
        params.put("huxinId", huxinPicId);
        SystemUtil.gotoActivity(this, NewHouseGalleryActivity.class, false, params);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id; ids with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_dial:
                showDialDialog();
                break;
            case R.id.ll_transit:
                // initLocationPOI values are 0, 1 and 2 for transit, metro and school, and -1 for
                // the map snapshot area.
                goLocationDetail(0);
                break;
            case R.id.ll_metro:
                goLocationDetail(1);
                break;
            case R.id.ll_school:
                goLocationDetail(2);
                break;
            case R.id.btn_loan_calc:
                SystemUtil.gotoActivity(this, LoanCalcActivity.class, false);
                break;
            case R.id.btn_back:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_favorite:
                // Removes the favourite and notifies the static callback when set; otherwise adds
                // a record built from detailInfo plus the intent thumbnail. Then isFav is flipped
                // and the icon refreshed.
                if (isFav) {
                    db.delFavourite(houseId);
                    ToastUtil.showShort(this, getString(R.string.delFavourite));
                    if (mUpDateFavorityForId != null) {
                        mUpDateFavorityForId.setId(houseId);
                    }
                } else {
                    // Analytics event tagged with the project name, sent only when adding.
                    MobclickAgent.onEvent(getApplicationContext(), "House_Fav", detailInfo.getName());
                    HouseBaseInfo baseInfo = new HouseBaseInfo(detailInfo.getHid(), detailInfo.getName(),
                            detailInfo.getCity(), detailInfo.getDistrict(), detailInfo.getPrice(), detailInfo.getUnit(),
                            detailInfo.getAddress(), detailInfo.getSaletext(), detailInfo.getLng(), detailInfo.getLat(),
                            houseThumbPic);
                    db.addFavourite(baseInfo);
                    ToastUtil.showShort(this, getString(R.string.addFavourite));
                }
                isFav = !isFav;
                checkFavourite();
                break;
            case R.id.btn_loan:
                SystemUtil.gotoActivity(this, SmallLoanActivtiy.class, false);
                break;
            case R.id.btn_go_join:
                doJoinGroupon();
                break;
            case R.id.ll_news:
                goHouseNews();
                break;
            case R.id.ll_map_layout:
                goLocationDetail(-1);
                break;
            case R.id.rl_more_designer:
                goMoreDesigner();
                break;
            case R.id.im_house_pic:
                goHouseGallery(-1);
                break;
            default:
                break;
        }
    }

    private void goHouseNews() {
        // Opens the news list for this project.
        Map<String, Serializable> parms = new HashMap<String, Serializable>();
        parms.put("houseId", houseId);
        SystemUtil.gotoActivity(this, NewHouseNewsActivity.class, false, parms);
    }

    private void goMoreDesigner() {
        // Opens the designer ranking screen with no parameters.
        SystemUtil.gotoActivity(this, DesignerRankingActivity.class, false);
    }

    private void doJoinGroupon() {
        // Sends the sign-up for this page's groupon gid; the final callback switches the button to
        // the signed style, shows the join count plus one and broadcasts the groupon id.
        BusinessUtil.joinGroupon(this, HMFunApplication.getInstance().getCurUser(), detailInfo.getTehui().getGid(), 1,
                new BusinessUtil.OnFinal() {
                    @Override
                    public void onFinal() {
                        refreshTehuiJoin(true);
                        // 当前团购参与人数+1
                        goJoinCountText.setText(String.valueOf(BusinessUtil.incrementCount(detailInfo.getTehui()
                                .getJoinCount(), true)));

                        // 发送团购报名成功广播
                        Intent intent = new Intent("com.weldalor.huimengfun.grouponSignup");
                        // Receivers, including this screen's own grouponReceiver, match on this
                        // id.
                        intent.putExtra("grouponId", detailInfo.getTehui().getGid());
                        sendBroadcast(intent);

                    }
                });

    }

    private void goLocationDetail(int position) {
        // Opens the location map with a minimal HouseBaseInfo; without both coordinates it shows
        // the empty_lat_lng toast instead.
        if (!TextUtils.isEmpty(detailInfo.getLat()) && !TextUtils.isEmpty(detailInfo.getLng())) {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            HouseBaseInfo baseInfo = new HouseBaseInfo();
            baseInfo.setHid(houseId);
            baseInfo.setName(detailInfo.getName());
            baseInfo.setAddress(detailInfo.getAddress());
            baseInfo.setLng(detailInfo.getLng());
            baseInfo.setLat(detailInfo.getLat());
            params.put("houseBaseInfo", baseInfo);
            // Category the map page starts on, as sent by onClick.
            params.put("initLocationPOI", position);
            SystemUtil.gotoActivity(this, HouseLocationMapActivity.class, false, params);
        } else {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.empty_lat_lng));
        }
    }

    private void showDialDialog() {
        // Confirm dialog showing the phone number with commas shown as " 转 ", e.g. "1000,22"
        // appears as "1000 转 22".
        LgAlertDialog dialog = new LgAlertDialog(this);
        dialog.setTitle(R.string.dial_tilte);
        dialog.setMsg(String.format(getString(R.string.dial_msg), detailInfo.getPhone().replace(",", " 转 ")));
        dialog.setPositiveBtnStr().setNegativeBtnStr().setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the negative one places the call.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    callPhone();
                }
            }
        });
        dialog.show();
    }

    private void callPhone() {
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission; the raw
        // number, commas included, goes into the tel: URI.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detailInfo.getPhone()));
        startActivity(intent);
    }

    private void checkFavourite() {
        // Hover icon for a favourite, default icon otherwise.
        if (isFav) {
            Drawable btnDrawable = getResources().getDrawable(R.drawable.ic_detail_favorite_hover);
            mFavoriteButton.setImageDrawable(btnDrawable);
        } else {
            Drawable btnDrawable = getResources().getDrawable(R.drawable.ic_detail_favorite_default);
            mFavoriteButton.setImageDrawable(btnDrawable);
        }
    }

    private void refreshData() {

        // Copies detailInfo into the views, wires the section click handlers, starts the price
        // chart load and builds the designer list; null or empty text fields show the empty_data
        // string.
        nameText.setText(detailInfo.getName());
        // e.g. name "A" gives "A" followed by the house_layout string.
        huxinPrefix = new StringBuilder(detailInfo.getName()).append(getString(R.string.house_layout)).toString();
        // 无价格时显示空价格提示
        if (detailInfo.getPrice() == 0) {
            // A zero price hides the price row and shows the empty-price hint instead; otherwise
            // price and unit are shown.
            findViewById(R.id.ll_inner_price).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_empty_price).setVisibility(View.VISIBLE);
        } else {
            curPriceText.setText(String.valueOf(detailInfo.getPrice()));
            ((TextView) findViewById(R.id.tv_price_unit)).setText(detailInfo.getUnit());
        }

        openSaleText.setText(TextUtils.isEmpty(detailInfo.getOpentime()) ? getString(R.string.empty_data) : detailInfo.getOpentime());
        // Latest news is the first entry of the list.
        if (detailInfo.getNews() != null && detailInfo.getNews().size() > 0) {
            lastedNewText.setText(detailInfo.getNews().get(0).getTitle());
        } else {
            lastedNewText.setText(R.string.empty_data);
        }

        // The second sale-date field shows the same opening time as the first.
        saleText2.setText(TextUtils.isEmpty(detailInfo.getOpentime()) ? getString(R.string.empty_data) : detailInfo.getOpentime());
        liveText.setText(TextUtils.isEmpty(detailInfo.getLivedate()) ? getString(R.string.empty_data) : detailInfo.getLivedate());
        purposeText.setText(TextUtils.isEmpty(detailInfo.getChannel()) ? getString(R.string.empty_data) : detailInfo.getChannel());
        buildTypeText.setText(TextUtils.isEmpty(detailInfo.getBulidType()) ? getString(R.string.empty_data) : detailInfo.getBulidType());
        fixStatusText.setText(TextUtils.isEmpty(detailInfo.getFixStatus()) ? getString(R.string.empty_data) : detailInfo.getFixStatus());
        totalUserText.setText(TextUtils.isEmpty(detailInfo.getUserCount()) ? getString(R.string.empty_data) : detailInfo.getUserCount());
        greenRatioText.setText(TextUtils.isEmpty(detailInfo.getGreenratio()) ? getString(R.string.empty_data) : detailInfo.getGreenratio());
        plotRatioText.setText(TextUtils.isEmpty(detailInfo.getPlotratio()) ? getString(R.string.empty_data) : detailInfo.getPlotratio());
        parkText.setText(TextUtils.isEmpty(detailInfo.getPark()) ? getString(R.string.empty_data) : detailInfo.getPark());
        rightYearText.setText(TextUtils.isEmpty(detailInfo.getRightYear()) ? getString(R.string.empty_data) : detailInfo.getRightYear());
        developerText.setText(TextUtils.isEmpty(detailInfo.getDevelopers()) ? getString(R.string.empty_data) : detailInfo.getDevelopers());
        mangerText.setText(TextUtils.isEmpty(detailInfo.getManager()) ? getString(R.string.empty_data) : detailInfo.getManager());
        addressText.setText(TextUtils.isEmpty(detailInfo.getAddress()) ? getString(R.string.empty_data) : detailInfo.getAddress());
        // The call row and its divider appear only when a phone is given, and the row is made
        // clickable only then.
        if (!TextUtils.isEmpty(detailInfo.getPhone())) {
            dialView.setVisibility(View.VISIBLE);
            divideView.setVisibility(View.VISIBLE);
            dialView.setOnClickListener(this);
            telphoneText.setText(detailInfo.getPhone().replace(",", " 转 "));
        } else {
            dialView.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);
        }


        // 计算贷款
        findViewById(R.id.btn_loan_calc).setOnClickListener(this);

        findViewById(R.id.ll_transit).setOnClickListener(this);
        findViewById(R.id.ll_metro).setOnClickListener(this);
        findViewById(R.id.ll_school).setOnClickListener(this);

        // 团购
        HouseTehui tehui = detailInfo.getTehui();
        // No tehui hides the groupon block.
        if (tehui == null) {
            grouponView.setVisibility(View.GONE);
        } else {
            grouponView.setVisibility(View.VISIBLE);
            goInfoText.setText(tehui.getInfo());
            goHouseCountText.setText(String.valueOf(tehui.getHouseCount()));
            goJoinCountText.setText(String.valueOf(tehui.getJoinCount()));
            goEndDateText.setText(tehui.getEndDate());

            // Status 1 is shown as already signed up; any other value shows the sign-up button.
            refreshTehuiJoin(tehui.getStatus() == 1);
        }

        // 户型图
        if (detailInfo.getMain_hx() == null || detailInfo.getMain_hx().size() == 0) {
            huxinView.setVisibility(View.GONE);
        } else {
            huxinView.setVisibility(View.VISIBLE);
            final List<HousePicture> huxinList = detailInfo.getMain_hx();
            // Clears old rows before the new adapter fills the list.
            huxinLinearListView.removeAllViews();

            // One listener on the list view reads the row index from the clicked view's tag and
            // opens the gallery at that plan's pid.
            huxinLinearListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    goHouseGallery(huxinList.get(position).getPid());
                }
            });

            huxinLinearListView.setmAdapter(new HuxinAdapter(this, R.layout.item_huxin_row, huxinList));
        }

        // Runs after the detail fields are set; the result is only stored here, and the scroll
        // listener draws it later.
        new PriceChartTask(this, houseId, new IResultListener<KLineData>() {
            @Override
            public void onSuccess(KLineData result) {
                // A null or empty series hides the chart section.
                if (result == null || result.getK_data() == null || result.getK_data().size() <= 0) {
                    priceChartView.setVisibility(View.GONE);
                } else {
                    priceChartView.setVisibility(View.VISIBLE);
                    // Point radius is set here, before the first draw.
                    hmFunGraphView.setDataPointsRadius(10f); // 设置描点点的大小
                    priceLineData = result;
                }
            }

            @Override
            public void onError(String errMsg) {
            }

        }).execute();

        // Built last; follow broadcasts rebuild it later with updated counts.
        refreshDesigners(detailInfo.getDesginers());
    }

    private void drawPriceLine(KLineData result) {
        // Clears any existing graph, builds a new one and feeds it the series before marking the
        // chart drawn.
        hmFunGraphView.removeGraphView();
        hmFunGraphView.genGraphView();
        hmFunGraphView.initGraphData(result);
        priceLineDrawn = true;
    }

    private void refreshDesigners(final List<DesignerBaseInfo> designerList) {
        // 设计师 //
        if (designerList == null || designerList.size() == 0) {
            designerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_more_designer).setOnClickListener(this);
            designerView.setVisibility(View.VISIBLE);
            designerLinearListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // Row index comes from the clicked view's tag; the uid string is parsed to an
                    // int for the detail page.
                    BusinessUtil.gotoDesignerDetail(NewHouseDetailActivity.this, Integer.valueOf(designerList.get(position).getUid()));
                }
            });
            designerLinearListView.setmAdapter(new DetailDesignerAdapter(this, R.layout.item_designerranking,
                    designerList));
        }
    }

    /**
     * 加载百度静态图
     */
    private void loadBaiduStaticPic() {
        // Coordinates are parsed again; the caller checked both are non-empty.
        double latitude = Double.parseDouble(detailInfo.getLat()), longitude = Double.parseDouble(detailInfo.getLng());
        // The format takes longitude and latitude twice, then the marker image URL, and the image
        // loader puts the resulting image into navigateImage.
        ImageLoader.getInstance().displayImage(String.format(getString(R.string.baidu_staic_img), longitude, latitude,
                longitude, latitude, "http://203.0.113.10/buyhouse/images/style/ic_marker.png"), navigateImage);
    }

    private void refreshTehuiJoin(boolean joined) {
        // false shows the sign-up style and makes the button clickable; true shows the signed
        // style and removes the listener so it cannot be pressed again.
        if (!joined) {
            goJoinBtn.setBackgroundResource(R.drawable.btn_follow_selector);
            goJoinBtn.setText(R.string.sign_up);
            goJoinBtn.setTextColor(getResources().getColor(R.color.color_new_version));
            goJoinBtn.setOnClickListener(this);
        } else {
            goJoinBtn.setBackgroundResource(R.drawable.btn_unfollow_selector);
            goJoinBtn.setText(R.string.signned);
            goJoinBtn.setTextColor(getResources().getColor(R.color.color_7F));
            goJoinBtn.setOnClickListener(null);
        }
    }

    /**
     * 百度地图检索事件
     */
    class BaiduSearchListener implements MKSearchListener {

        /**
         * Category label this listener serves, compared with the localized transit, metro and
         * school strings to pick its text view.
         */
        private String key;

        public BaiduSearchListener(String key) {
            this.key = key;
        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int type) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int type) {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int type) {
        }

        @Override
        public void onGetPoiDetailSearchResult(int result, int type) {
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int error) {
            // A non-zero error or a null result sets this category's text to empty_data.
            if (error != 0 || result == null) {
                if (key.equals(getString(R.string.transit))) {
                    transitText.setText(R.string.empty_data);
                } else if (key.equals(getString(R.string.metro))) {
                    metroText.setText(R.string.empty_data);
                } else if (key.equals(getString(R.string.school))) {
                    schoolText.setText(R.string.empty_data);
                }
            } else {
                // Transit shows the address of the first type-1 place, metro the distinct
                // addresses of type-3 places in result order, and school the names of type-0
                // places, each joined with ";".
                if (key.equals(getString(R.string.transit))) {
                    ArrayList<MKPoiInfo> pointList1 = result.getAllPoi();
                    List<String> tranList = new ArrayList<String>();
                    for (MKPoiInfo info : pointList1) {
                        if (info.ePoiType == 1) {    //公交站
                            tranList.add(info.address);
                            // break keeps only the first stop found; e.g. stops A then B show just
                            // A.
                            break;
                        }
                    }
                    // With no matching place the text becomes empty rather than empty_data.
                    transitText.setText(TextUtils.join(";", tranList));

                } else if (key.equals(getString(R.string.metro))) {
                    ArrayList<MKPoiInfo> pointList2 = result.getAllPoi();
                    // LinkedHashSet drops repeated addresses and keeps first-seen order, e.g. X,
                    // Y, X shows "X;Y".
                    Set<String> metroList = new LinkedHashSet<String>();
                    for (MKPoiInfo info : pointList2) {
                        if (info.ePoiType == 3) {    //地铁
                            metroList.add(info.address);
                        }
                    }
                    metroText.setText(TextUtils.join(";", metroList));
                } else if (key.equals(getString(R.string.school))) {
                    ArrayList<MKPoiInfo> pointList3 = result.getAllPoi();
                    List<String> schoolList = new ArrayList<String>();
                    for (MKPoiInfo info : pointList3) {
                        if (info.ePoiType == 0) {    //学校
                            // School entries use the place name, not its address as the other two
                            // categories do.
                            schoolList.add(info.name);
                        }
                    }
                    schoolText.setText(TextUtils.join(";", schoolList));
                }


            }
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int type) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int type) {
        }

    }

    /**
     * 设计师适配器
     */
    class DetailDesignerAdapter extends LinearLayoutAdapter<DesignerBaseInfo> {

        public DetailDesignerAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Designer rows for this page; refreshDesigners passes the designer list here.
         */
        public DetailDesignerAdapter(Context context, int itemLayoutId, List<DesignerBaseInfo> mObjects) {
            super(context, itemLayoutId, mObjects);
        }

        @Override
        protected void render(DesignerBaseInfo item, int position, View view) {
            // Empty icon shows the default head image; otherwise it is loaded by URL.
            ImageView headImage = (ImageView) view.findViewById(R.id.user_head_img);
            if (TextUtils.isEmpty(item.getIcon())) {
                headImage.setImageResource(R.drawable.ic_default_head);
            } else {
                HMImageLoader.loadImage(item.getIcon(), headImage);
            }
            ((TextView) view.findViewById(R.id.user_name)).setText(item.getName());
            // Style and follow count are set only when non-empty, so otherwise the row keeps the
            // text its layout gives.
            if (!TextUtils.isEmpty(item.getStyle())) {
                ((TextView) view.findViewById(R.id.design_style)).setText(item.getStyle());
            }
            if (!TextUtils.isEmpty(item.getFocus())) {
                ((TextView) view.findViewById(R.id.user_interest)).setText(item.getFocus());
            }

            // Follow, interest and ranking views are hidden in this list.
            view.findViewById(R.id.ll_follow).setVisibility(View.GONE);
            view.findViewById(R.id.interest).setVisibility(View.GONE);
            view.findViewById(R.id.user_ranking).setVisibility(View.GONE);

            View divideLine = view.findViewById(R.id.extra_divide_line);
            // Divider is hidden after the last row; a single row counts as last.
            if (getmObjects().size() == 1) {
                divideLine.setVisibility(View.GONE);
            } else if (position == getmObjects().size() - 1) {
                divideLine.setVisibility(View.GONE);
            } else {
                divideLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 户型图Adapter
     */
    class HuxinAdapter extends LinearLayoutAdapter<HousePicture> {

        public HuxinAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Floor-plan rows for this page; refreshData passes detailInfo's main_hx list here.
         */
        public HuxinAdapter(Context context, int itemLayoutId, List<HousePicture> mObjects) {
            super(context, itemLayoutId, mObjects);
        }

        @Override
        protected void render(HousePicture item, int position, View view) {
            TextView descText = (TextView) view.findViewById(R.id.tv_huixn_intro);
            String desc = item.getDesc();
            // An empty description leaves the text view as the layout sets it.
            if (!TextUtils.isEmpty(desc)) {
                if (!TextUtils.isEmpty(huxinPrefix) && desc.contains(huxinPrefix)) {
                    // huxinPrefix is taken as plain text, and every occurrence is removed, not
                    // only a leading one.
                    descText.setText(desc.replace(huxinPrefix, ""));
                } else {
                    descText.setText(desc);
                }
            }

            // Single row gets the single background; otherwise first gets top, last gets bottom
            // and the rest middle, e.g. three rows give top, mid, bottom.
            if (getmObjects().size() == 1) {
                view.setBackgroundResource(R.drawable.group_single_btn_selector);
            } else if (position == 0) {
                view.setBackgroundResource(R.drawable.group_top_btn_selector);
            } else if (position == getmObjects().size() - 1) {
                view.setBackgroundResource(R.drawable.group_bottom_btn_selector);
            } else {
                view.setBackgroundResource(R.drawable.group_mid_btn_selector);
            }
        }
    }

}
