/*
 * Shows houses as labeled markers on a Baidu map and searches again for the visible area each time
 * the map finishes loading or moving. Each search passes the screen's corner coordinates to a
 * background task, and a non-empty result replaces every marker through refreshMapData. Tapping a
 * marker swaps it to the focused image, fills a shared popup view with that house's picture, name
 * and price, and shows it. Tapping the popup opens a detail page, and tapping bare map unfocuses
 * the marker. mCurItem holds the focused marker and is reset whenever markers are replaced or the
 * popup closes. Subclasses change the zoom, the search and the detail page by overriding
 * setZoomLevel, doSearch and onPopClick.
 */
package com.weldalor.huimengfun.ui.mapsearch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.weldalor.core.activity.BaseBaiduMapActivity;
import com.weldalor.core.util.BaiduMapUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BMapUtil;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.IHouseMapInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.MapSearchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图找房
 */
public class MapSearchActivity extends BaseBaiduMapActivity implements
		View.OnClickListener {
	private MapView mapView;
	protected MapController mMapController;
	private PopupOverlay pop = null;
	private ImageView mPicImageView;
	private TextView nameText;
	private TextView priceText;
	private TextView priceUnitText;
	/**
	 * One inflated popup layout reused for every house; onTap rewrites its views, then renders it
	 * to a bitmap for the PopupOverlay.
	 */
	private View popView;
	/**
	 * One marker layout reused by getItemImg for every label, so its text and background are
	 * overwritten on each call.
	 */
	private View markView;
	private TextView markTextView;
	/**
	 * Taken from the launching intent and sent with each search; null when the intent carries no
	 * such extra.
	 */
	protected Integer dataType;

	// 当前key=onfocus的item
	private HouseOveralyItem mCurItem = null;
	/**
	 * Holds the house markers; refreshMapData empties and refills it, and onTap reads from it.
	 */
	private SimpleItemizedOverlay mOverlay;
	protected City mCity;
	protected HMFunApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);
		// Must run before initView: the map setup reads mApplication and mCity.
		initData();
		initView();
	}

	private void initData() {
		mApplication = HMFunApplication.getInstance();
		mCity = mApplication.restoreCity();
		dataType = (Integer) getIntent().getSerializableExtra("dataType");
	}

	private void initView() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		popView = getLayoutInflater().inflate(R.layout.over_map_pop_view1, null);
		mPicImageView = (ImageView) popView.findViewById(R.id.im_house_pic);
		nameText = (TextView) popView.findViewById(R.id.tv_house_name);
		priceText = (TextView) popView.findViewById(R.id.tv_house_price);
		priceUnitText = (TextView) popView.findViewById(R.id.tv_price_unit);
		markView = getLayoutInflater().inflate(R.layout.over_map_text, null);
		markTextView = (TextView) markView.findViewById(R.id.textcache);
		initMapView();
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.mapView);
		mMapController = mapView.getController();
		// setZoomLevel uses mMapController, so the controller has to be fetched first.
		setZoomLevel();

		// 生成ItemizedOverlay图层用来标注覆盖物图标
		mOverlay = new SimpleItemizedOverlay(getResources().getDrawable(
				R.drawable.icon_marka), mapView);
		// 处理事件处理程序
		PopupClickListener popListener = new PopupClickListener() {
			// Opens the detail page for the focused house through onPopClick, which the subclass
			// overrides, then closes the popup and unfocuses the marker.
			@Override
			public void onClickedPopup(int index) {
				IHouseMapInfo baseInfo = mCurItem.getBaseInfo();
				onPopClick(baseInfo);
				clearPopAndCurItem();
			}
		};
		// The popup's click listener reads mCurItem, so it works on whichever marker onTap focused
		// last.
		pop = new PopupOverlay(mapView, popListener);

		mapView.getOverlays().add(mOverlay);
		mapView.refresh();

		// 定位
		City city = mApplication.restoreCity();
		// Centers on the stored city; markers appear only once the map reports its load finished
		// and reSearchMap runs.
		GeoPoint cityPoint = BaiduMapUtil.getPoint(city.getLat(),
				city.getLng());
		mapView.getController().animateTo(cityPoint);
		mapView.getController().setCenter(cityPoint);

		mapView.regMapTouchListner(new MKMapTouchListener() {

			@Override
			public void onMapClick(GeoPoint point) {
				// Any tap on bare map closes the popup and unfocuses the marker.
				clearPopAndCurItem();

			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}

			@Override
			public void onMapLongClick(GeoPoint point) {
			}
		});
		mapView.regMapViewListener(mApplication.mBMapManager,
				new MKMapViewListener() {
					@Override
					public void onClickMapPoi(MapPoi poi) {

					}

					@Override
					public void onGetCurrentMap(Bitmap bitmap) {

					}

					@Override
					public void onMapAnimationFinish() {
					}

					@Override
					public void onMapLoadFinish() {
						// The first load and the end of every move both trigger a new search, so
						// the markers follow the viewport.
						reSearchMap();
					}

					@Override
					public void onMapMoveFinish() {
						reSearchMap();
					}
				});

	}

	/**
	 * Also works with nothing focused: only the popup is hidden and mCurItem stays null.
	 */
	private void clearPopAndCurItem() {
		// 清除
		if (pop != null) {
			pop.hidePop();
		}
		if (mCurItem != null) {
			mCurItem.setMarker(BMapUtil.convertBitmap2Drawable(getItemImg(
					mCurItem.getTitle(), false)));
			mOverlay.updateItem(mCurItem);
			mapView.refresh();
		}
		mCurItem = null;
	}

	/**
	 * Overlay whose tap handler focuses one marker at a time and shows the popup for it.
	 */
	public class SimpleItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			super.onTap(index);

			// The cast holds because refreshMapData adds only HouseOveralyItem instances to this
			// overlay.
			final HouseOveralyItem item = (HouseOveralyItem) getItem(index);

			// Tapping the already focused marker changes nothing and keeps the popup; tapping
			// another first puts the old one back to its unfocused image.
			if (mCurItem != null) {
				if (mCurItem == item) {
					return true;
				}

				mCurItem.setMarker(BMapUtil.convertBitmap2Drawable(
						getItemImg(mCurItem.getTitle(), false)));
				mOverlay.updateItem(mCurItem);
			}

			// 设置当前
			item.setMarker(BMapUtil.convertBitmap2Drawable(
					getItemImg(item.getTitle(), true)));
			mCurItem = item;
			mOverlay.updateItem(mCurItem);

			mapView.refresh();

			// 填充信息

			// 获取图片; a picture that arrives later is drawn into the popup again, while this
			// house's popup is still the current one
			ImageLoader.getInstance().displayImage(item.getBaseInfo().getThumb_pic(),
					mPicImageView, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (mCurItem == item) {
								pop.showPopup(BMapUtil.getBitmapFromView(popView), item.getPoint(), 128);
							}
						}
					});
			// 获取房子名
			nameText.setText(item.getBaseInfo().getName());
			// A null, empty or "0" price shows the empty-price string in grey with the unit
			// hidden; a price such as "350" shows in the highlight color next to its unit.
			if (TextUtils.isEmpty(item.getBaseInfo().getPrice())
					|| item.getBaseInfo().getPrice().equals("0")) {
				// 无价格
				priceUnitText.setVisibility(View.GONE);
				priceText.setTextColor(getResources().getColor(
						R.color.color_7F));
				priceText.setText(R.string.empty_price);
			} else {
				// 单位
				priceUnitText.setVisibility(View.VISIBLE);
				priceUnitText.setText(item.getBaseInfo().getUnit());
				// 获取价格
				priceText.setTextColor(getResources().getColor(
						R.color.color_import));
				priceText.setText(item.getBaseInfo().getPrice());
			}

			// 弹出pop
			pop.showPopup(BMapUtil.getBitmapFromView(popView),
					item.getPoint(), 128);

			return true;
		}
	}

	@Override
	public MapView getMapView() {
		return mapView;
	}

	// 按当前屏幕左上角和右下角的坐标重新搜索
	private void reSearchMap() {
		GeoPoint topLeftPoint = getGeoPointOfScreen(GeoPointSceen.TOP_LEFT);
		GeoPoint bottomRightPoint = getGeoPointOfScreen(GeoPointSceen.BOTTOM_RIGHT);
		// Without both corners the visible area is unknown, so no search runs.
		if (topLeftPoint == null || bottomRightPoint == null) {
			return;
		}
		// Converts microdegrees to degrees, e.g. a latitude of 39915000 becomes 39.915; the order
		// is top-left latitude and longitude, then bottom-right latitude and longitude.
		doSearch(topLeftPoint.getLatitudeE6() / 1000000.0,
				topLeftPoint.getLongitudeE6() / 1000000.0,
				bottomRightPoint.getLatitudeE6() / 1000000.0,
				bottomRightPoint.getLongitudeE6() / 1000000.0);
	}

	protected void setZoomLevel() {
		mMapController.setZoom(14);
	}

	protected void doSearch(double latFrom, double lngFrom, double latTo,
			double lngTo) {
		// Sends the city id, the bounds and dataType to the task, showing the loading string while
		// it runs.
		new MapSearchTask(this, R.string.loading, mCity.getCid(),
				latFrom, lngFrom, latTo, lngTo, dataType,
				new IResultListener<List<HouseBaseInfo>>() {

					@Override
					public void onSuccess(List<HouseBaseInfo> result) {
						// A null or empty result leaves the current markers in place and only
						// shows a toast.
						if (result != null && result.size() > 0) {
							refreshMapData(result);
						} else {
							ToastUtil.showShort(getApplicationContext(),
									R.string.map_empty_house);
						}
					}

					@Override
					public void onError(String errMsg) {

					}
				}).execute();
	}

	/**
	 * Opens the new-house detail page with the house id and its thumbnail.
	 */
	protected void onPopClick(IHouseMapInfo baseInfo) {
		BusinessUtil.gotoNewHouseDetail(this, baseInfo.getHid(),
				baseInfo.getThumb_pic());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}

	}

	/**
	 * Sets the background by focus, writes the name, then renders markView to a bitmap used as the
	 * marker icon.
	 */
	private Bitmap getItemImg(String name, boolean isFocus) {
		if (isFocus) {
			markView.setBackgroundResource(R.drawable.over_map_bg1_hover);
		} else {
			markView.setBackgroundResource(R.drawable.over_map_bg1);
		}
		markTextView.setText(name);

		return BMapUtil.getBitmapFromView(markView);
	}

	protected void refreshMapData(List<? extends IHouseMapInfo> result) {
		// Clears markers, focus and popup first, so mCurItem never points at a removed marker.
		mOverlay.removeAll();
		mCurItem = null;
		getMapView().refresh();

		// 清除pop
		if (pop != null) {
			pop.hidePop();
		}

		List<OverlayItem> list = new ArrayList<OverlayItem>();
		for (IHouseMapInfo info : result) {
			// Coordinates arrive as strings; one that is not a number makes Double.parseDouble
			// throw NumberFormatException and ends the loop.
			GeoPoint point = BaiduMapUtil.getPoint(Double.parseDouble(
					info.getLat()), Double.parseDouble(info.getLng()));
			HouseOveralyItem item = new HouseOveralyItem(info,
					point, info.getName(), "");
			// New markers all start unfocused, labeled with the house name.
			item.setMarker(BMapUtil.convertBitmap2Drawable(getItemImg(info.getName(),
					false)));
			list.add(item);
			mOverlay.addItem(item);
		}
		getMapView().refresh();
	}

}
