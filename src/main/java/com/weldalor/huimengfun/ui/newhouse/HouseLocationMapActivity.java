/*
 * Shows a house's position on a Baidu map and lets the user look up nearby places by category or
 * plan a route to the house. onCreate reads the house coordinates and an optional starting tab
 * from the intent, builds the map overlays and the search client, runs the first place search, and
 * requests one device location. Search results arrive asynchronously in the MKSearchListener,
 * which clears the old markers and routes and then draws place markers or a single route.
 * curTabIndex links the bottom tab bar to the marker icon used for place results. mLocateInfo,
 * filled by the location callback, is the start point for every route search.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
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
import com.weldalor.core.activity.BaseBaiduMapActivity;
import com.weldalor.core.util.BaiduMapUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.MyBDLocationListener;
import com.weldalor.huimengfun.MyBDLocationListener.OnLocationListener;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BMapUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.LocationInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HouseLocationMapActivity extends BaseBaiduMapActivity implements
		OnClickListener {
	/** 栏目ID（对应数组长度） */
	private static int[] ids = { R.id.ll_transit, R.id.ll_metro,
			R.id.ll_school, R.id.ll_houses, R.id.ll_hospital, R.id.ll_bank,
			R.id.ll_shopping };
	/**
	 * The house coordinates, parsed once from the intent; they centre the map, anchor every nearby
	 * search and are the destination of every route.
	 */
	private double lat, lng;
	private HouseBaseInfo baseInfo;
	private View navigateView;
	private TextView popName, popDesc;
	private LocationClient mLocationClient;
	/** 开始默认显示的POI内容（-1为不显示） */
	private int initPOI;
	private LayoutInflater mInflater;
	private PopupWindow popWindow;
	/**
	 * Stays null until the first location callback, which stores either the fresh fix or the
	 * location restored from the application; route options stay unavailable until then.
	 */
	private LocationInfo mLocateInfo;
	MyBDLocationListener bdLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews because initMapView reads lat and lng, and
		// initMKSearch must run before refreshPOI because tabClick starts a search through
		// mSearch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail_map);
		initData();
		initViews();
		initMKSearch();
		refreshPOI();
		startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callbacks may already have unregistered the listener; onDestroy unregisters it again
		// and stops the shared client either way.
		if (bdLocationListener != null) {
			mLocationClient.unRegisterLocationListener(bdLocationListener);
		}
		mLocationClient.stop();
	}

	/**
	 * The listener removes itself after its first success or error, so only one start point is
	 * ever stored and later fixes can't move it.
	 */
	private void startLocation() {
		bdLocationListener = new MyBDLocationListener(getApplicationContext(),
				new OnLocationListener() {
					@Override
					public void onSuccess(BDLocation location) {
						ToastUtil
								.showShort(HouseLocationMapActivity.this, "定位成功!");
						mLocateInfo = new LocationInfo(location.getCity(),
								location.getLongitude(), location.getLatitude());
						mLocationClient
								.unRegisterLocationListener(bdLocationListener);
					}

					@Override
					public void onError() {
						ToastUtil.showShort(
								HouseLocationMapActivity.this, "定位失败!");
						// On failure the last location kept by the application is used, so route
						// planning can still be offered.
						mLocateInfo = mApplication.restoreLocateInfo();
						mLocationClient
								.unRegisterLocationListener(bdLocationListener);
					}
				});
		mLocationClient.registerLocationListener(bdLocationListener);
		mLocationClient.start();
	}

	private void initData() {
		baseInfo = (HouseBaseInfo) getIntent().getSerializableExtra(
				"houseBaseInfo");
		// The house coordinates arrive as strings; a non-numeric value makes parseDouble throw and
		// the activity fails to start.
		lat = Double.parseDouble(baseInfo.getLat());
		lng = Double.parseDouble(baseInfo.getLng());
		// The extra is expected to hold an Integer, either a tab index from 0 to 6 or -1 for no
		// initial search.
		initPOI = (Integer) getIntent().getSerializableExtra("initLocationPOI");
		mLocationClient = mApplication.getLocationClient();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Nulling the field after dismissing means repeated calls do nothing, so any path can call
	 * this without first checking whether the popup is showing.
	 */
	private void clearPopWindow() {
		if (popWindow != null) {
			popWindow.dismiss();
			popWindow = null;
		}
	}

	/**
	 * Builds the route menu under the right title button and replaces any popup that is already
	 * open.
	 */
	private void initPopWindow() {
		View routePopView = mInflater.inflate(R.layout.popwindow_map_luxian,
				null);
		clearPopWindow();
		popWindow = new PopupWindow(routePopView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is what lets touches outside a focusable PopupWindow close it on
		// older Android versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWindow.showAsDropDown(navigateView);
		// The bus, driving and walking buttons get listeners only when a start point is known,
		// since onClick reads mLocateInfo for all three.
		if (mLocateInfo != null) {
			routePopView.findViewById(R.id.tv_bus).setOnClickListener(this);
			routePopView.findViewById(R.id.tv_driving).setOnClickListener(this);
			routePopView.findViewById(R.id.tv_walking).setOnClickListener(this);
		}
	}

	private void initViews() {
		navigateView = findViewById(R.id.btn_navigate_right);
		navigateView.setOnClickListener(this);
		// popView is never attached to the layout; onTap renders it to a bitmap for the map
		// bubble, so its text must be set before each render.
		popView = getLayoutInflater().inflate(R.layout.overlay_pop, null);
		popName = (TextView) popView.findViewById(R.id.pop_txt_name);
		popDesc = (TextView) popView.findViewById(R.id.pop_txt_des);

		// Each listener keeps its own tab index, which becomes curTabIndex when that tab is
		// tapped.
		for (int i = 0; i < ids.length; i++) {// 循环注册点击事件
			findViewById(ids[i]).setOnClickListener(
					new BtmBarClickListener(i));
		}
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		initMapView();
	}

	/** 刷新POI */
	private void refreshPOI() {
		// Selects the tab chosen by the caller and starts its search; initPOI must be -1 or a
		// valid index into ids.
		if (initPOI != -1) {
			findViewById(ids[initPOI]).setSelected(true);
			tabClick(initPOI);
		}
	}

	private MapView mMapView;
	private MapController mMapController = null;
	private PopupOverlay pop = null;
	SimpleItemizedOverlay mOverlay = null;
	private OverlayItem mCurItem = null;
	View popView;
	private MyLocationOverlay myLocationOverlay;

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.mapView);// 获取mapView
		/** 获取百度地图控制器 */
		mMapController = mMapView.getController();
		// Zoom level 15 is also restored by toSearchPoi before every nearby search.
		mMapController.setZoom(15);
		/** 移动到楼盘位置 */
		mMapController.animateTo(BaiduMapUtil.getPoint(lat, lng));

		// icon_marka is only the default; every place item gets its category icon from
		// changeMarker.
		mOverlay = new SimpleItemizedOverlay(getResources().getDrawable(
				R.drawable.icon_marka), mMapView);

		routeOverlay = new RouteOverlay(this, mMapView);
		transitOverlay = new TransitOverlay(this, mMapView);

		// The empty listener means tapping the info bubble does nothing.
		@SuppressWarnings("deprecation")
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

			}
		};
		pop = new PopupOverlay(mMapView, popListener);

		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setMarker(getResources().getDrawable(
				R.drawable.ic_location_marker));
		myLocationOverlay.enableCompass();
		// The location overlay is fed the house coordinates, not the device position, so its
		// marker labels the house.
		LocationData locData = new LocationData();
		locData.latitude = lat;
		locData.longitude = lng;
		myLocationOverlay.setData(locData);
		/** 普通定位 */
		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.getOverlays().add(mOverlay);
		mMapView.getOverlays().add(routeOverlay);
		mMapView.getOverlays().add(transitOverlay);
		mMapView.refresh();
	}

	/** 批量处理列表POI信息图标 */
	public class SimpleItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * Copies the tapped item's title (place name) and snippet (address) into popView, renders
		 * the view to a bitmap and shows it at the item's point with a vertical offset of 32.
		 * Returning true consumes the tap.
		 */
		@Override
		public boolean onTap(int index) {
			super.onTap(index);
			OverlayItem item = getItem(index);
			mCurItem = item;
			// 更改pop中TextView的内容
			popName.setText(getItem(index).getTitle());
			popDesc.setText(getItem(index).getSnippet());
			// 更改pop的Bitmap
			pop.showPopup(BMapUtil.getBitmapFromView(popView), item.getPoint(),
					32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// Tapping empty map hides the bubble. Returning false lets the map keep handling the
			// tap.
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	/** 百度地图搜索 */
	private MKSearch mSearch;

	/** 路线覆盖物 */
	RouteOverlay routeOverlay = null;
	/** 在地图上标记公交搜索结果边框 */
	TransitOverlay transitOverlay = null;

	/** 清除所有标签 */
	private void clearAllOverlay(boolean cleanPosition) {
		// Each route result replaces routeOverlay or transitOverlay with a new object, so removing
		// the current instances here takes the last drawn route off the map.
		mOverlay.removeAll();
		getMapView().getOverlays().remove(routeOverlay);
		getMapView().getOverlays().remove(transitOverlay);
		// Route results pass true, which clears the tab highlight and resets curTabIndex to -1, so
		// any tab, including the one last used, can search again. Place results pass false so
		// their tab stays selected.
		if (cleanPosition && curTabIndex != -1) {
			findViewById(ids[curTabIndex]).setSelected(false);
			curTabIndex = -1;
		}
	}

	/** 初始化地图搜索控件 */
	private void initMKSearch() {
		mSearch = new MKSearch();
		// The search client is bound to the application's BMapManager; every result below arrives
		// through this listener.
		mSearch.init(mApplication.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {
				// Error code 4 is dropped without a toast; any other non-zero code or a null
				// result shows the not-found message.
				if (iError != 4) {
					if (iError == 0 && result != null) {
						clearAllOverlay(true);
						// routeType records which search drew the current route: 0 for transit, 1
						// for driving, 2 for walking.
						routeType = 2;
						routeOverlay = new RouteOverlay(
								HouseLocationMapActivity.this, mMapView);
						// Only the first route of the first plan is drawn; the view is then zoomed
						// to fit that route and centred on its start.
						routeOverlay.setData(result.getPlan(0).getRoute(0));
						mMapView.getOverlays().add(routeOverlay);
						mMapView.refresh();
						mMapView.getController().zoomToSpan(
								routeOverlay.getLatSpanE6(),
								routeOverlay.getLonSpanE6());
						mMapView.getController().animateTo(result.getStart().pt);
					} else {
						ToastUtil.showShort(HouseLocationMapActivity.this,
								"抱歉，未找到结果");
					}
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {
				if (iError != 4) {
					if (iError == 0 && result != null) {
						clearAllOverlay(true);
						routeType = 0;
						transitOverlay = new TransitOverlay(
								HouseLocationMapActivity.this, mMapView);
						transitOverlay.setData(result.getPlan(0));
						mMapView.getOverlays().add(transitOverlay);
						mMapView.refresh();
						mMapView.getController().zoomToSpan(
								transitOverlay.getLatSpanE6(),
								transitOverlay.getLonSpanE6());
						mMapView.getController().animateTo(result.getStart().pt);
					} else {
						ToastUtil.showShort(HouseLocationMapActivity.this,
								"抱歉，未找到结果");
					}
				}
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int iError) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {
				// A successful search with zero places changes nothing, so the previous markers
				// stay visible.
				if (iError == 0 && result != null) {
					if (result.getCurrentNumPois() > 0) {
						clearAllOverlay(false);
						List<OverlayItem> list = getCustomPoiOverlayItem(result);
						mOverlay.addItem(list);
						mMapView.refresh();
						// Centres on the first result that has coordinates; if no result has them,
						// the view stays where it is.
						for (MKPoiInfo poiInfo : result.getAllPoi()) {
							if (poiInfo.pt != null) {
								mMapView.getController().animateTo(poiInfo.pt);// 移动至一个可用的点
								break;
							}
						}
					}
				} else {
					ToastUtil.showShort(HouseLocationMapActivity.this,
							"抱歉，未找到结果");
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
				if (iError != 4) {
					if (iError == 0 && result != null) {
						clearAllOverlay(true);
						routeType = 1;
						routeOverlay = new RouteOverlay(
								HouseLocationMapActivity.this, mMapView);
						routeOverlay.setData(result.getPlan(0).getRoute(0));
						mMapView.getOverlays().add(routeOverlay);
						mMapView.refresh();
						mMapView.getController().zoomToSpan(
								routeOverlay.getLatSpanE6(),
								routeOverlay.getLonSpanE6());
						mMapView.getController().animateTo(result.getStart().pt);
					} else {
						ToastUtil.showShort(HouseLocationMapActivity.this,
								"抱歉，未找到结果");
					}
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {

			}

			// One drawable, chosen by curTabIndex when the result arrives, is shared by every
			// item; a null or empty list yields an empty list.
			private List<OverlayItem> getCustomPoiOverlayItem(MKPoiResult result) {
				List<OverlayItem> list = new LinkedList<OverlayItem>();
				ArrayList<MKPoiInfo> infoList = result.getAllPoi();
				if (infoList != null && infoList.size() > 0) {
					Drawable drawable = changeMarker(curTabIndex);
					for (MKPoiInfo mkInfo : infoList) {
						OverlayItem overItem = new OverlayItem(mkInfo.pt,
								mkInfo.name, mkInfo.address);
						overItem.setMarker(drawable);
						list.add(overItem);
					}
				}
				return list;
			}

		});
	}

	@Override
	public MapView getMapView() {
		return mMapView;
	}

	/**
	 * -1 means no tab is selected; tabClick sets it and clearAllOverlay(true) resets it.
	 */
	private int curTabIndex = -1;
	private int routeType = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:// 返回
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			// The route menu only opens once a start point is known.
			if (mLocateInfo != null) {
				initPopWindow();
			}
			break;
		case R.id.tv_bus:
			// The transit search needs the located city as well as the two points; driving and
			// walking pass null for both cities. In all three the popup closes at once and the
			// route is drawn later by the listener.
			mSearch.transitSearch(mLocateInfo.city, BaiduMapUtil
					.getMKPlanNodeByGeopoint(mLocateInfo.latitude,
							mLocateInfo.longitude), BaiduMapUtil
					.getMKPlanNodeByGeopoint(lat, lng));
			clearPopWindow();
			break;
		case R.id.tv_driving:
			mSearch.drivingSearch(null, BaiduMapUtil.getMKPlanNodeByGeopoint(
					mLocateInfo.latitude, mLocateInfo.longitude), null,
					BaiduMapUtil.getMKPlanNodeByGeopoint(lat, lng));
			clearPopWindow();
			break;
		case R.id.tv_walking:
			mSearch.walkingSearch(null, BaiduMapUtil.getMKPlanNodeByGeopoint(
					mLocateInfo.latitude, mLocateInfo.longitude), null,
					BaiduMapUtil.getMKPlanNodeByGeopoint(lat, lng));
			clearPopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping the tab that is already selected does nothing, so the same search is not sent twice.
	 * A new tab clears the old highlight before it searches.
	 */
	class BtmBarClickListener implements OnClickListener {
		private int index;

		/**
		 * 构造器
		 * 
		 * @param index
		 *            数组索引
		 */
		public BtmBarClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (curTabIndex != index) {// 如果两次点击不是同一个，则设置原先点击的不被选中
				if (curTabIndex >= 0) {// 不是初始值，有效值
					View preTabView = findViewById(ids[curTabIndex]);
					if (preTabView != null) {
						preTabView.setSelected(false);
					}
				}
				v.setSelected(true);// 设置该视图被选中
				tabClick(index);
			}
		}
	}

	/**
	 * Names the seven tabs in the same order as ids.
	 */
	private enum TABF {
		TRANSIT, METRO, SCHOOL, HOUSES, HOSPITAL, BANK, SHOPPING
	}

	/**
	 * Hides any open bubble, resets the zoom and searches for the keyword within a radius of 2000
	 * around the house; the result arrives in onGetPoiResult.
	 */
	private void toSearchPoi(String key) {
		pop.hidePop();
		mMapController.setZoom(15);
		mSearch.poiSearchNearBy(key, BaiduMapUtil.getPoint(lat, lng), 2000);
	}

	/**
	 * Maps a tab index to its marker icon. Any value outside 0 to 6, such as -1, returns null.
	 */
	private Drawable changeMarker(int index) {
		Drawable drawable = null;
		switch (index) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.ic_poi_transit);
			break;
		case 1:
			drawable = getResources().getDrawable(R.drawable.ic_poi_metro);
			break;
		case 2:
			drawable = getResources().getDrawable(R.drawable.ic_poi_school);
			break;
		case 3:
			drawable = getResources().getDrawable(R.drawable.ic_poi_house);
			break;
		case 4:
			drawable = getResources().getDrawable(R.drawable.ic_poi_hospital);
			break;
		case 5:
			drawable = getResources().getDrawable(R.drawable.ic_poi_bank);
			break;
		case 6:
			drawable = getResources().getDrawable(R.drawable.ic_poi_shopping);
			break;
		default:
			break;
		}
		return drawable;
	}

	/**
	 * 地图选项卡点击
	 * 
	 * @param tabIndex
	 *            第几个选项卡
	 */
	public void tabClick(int tabIndex) {
		// curTabIndex is set before the search starts so the asynchronous result picks the
		// matching icon. An index outside 0 to 6 is stored but starts no search.
		this.curTabIndex = tabIndex;
		switch (tabIndex) {
		case 0:
			toSearchPoi(getString(R.string.transit));
			break;
		case 1:
			toSearchPoi(getString(R.string.metro));
			break;
		case 2:
			toSearchPoi(getString(R.string.school));
			break;
		case 3:
			toSearchPoi(getString(R.string.houses));
			break;
		case 4:
			toSearchPoi(getString(R.string.hospital));
			break;
		case 5:
			toSearchPoi(getString(R.string.bank));
			break;
		case 6:
			toSearchPoi(getString(R.string.shopping));
			break;
		default:
			break;
		}
	}
}
