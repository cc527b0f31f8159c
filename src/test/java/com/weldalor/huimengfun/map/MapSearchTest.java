/*
 * Tests both map searches, for new houses and for second-hand houses, each reached from the home
 * screen through its list's map button. Markers come from the first itemized overlay on the map
 * view and the popup from the first popup overlay. hids turns the markers into a sorted list of
 * house ids, so assertions ignore overlay order. tap picks a marker by its rank in that list, taps
 * it, checks that the popup sits on that house and returns the house info. The tests then pan or
 * zoom the map and wait for the marker set to change.
 */
package com.weldalor.huimengfun.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.model.IHouseMapInfo;
import com.weldalor.huimengfun.ui.mapsearch.HouseOveralyItem;
import com.weldalor.huimengfun.ui.mapsearch.MapSearchActivity;
import com.weldalor.huimengfun.ui.mapsearch.SecondMapSearchActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;
import com.weldalor.huimengfun.ui.second.SecondListAcitiy;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** 地图找房 (新房、二手房): 从列表的右上按钮进入, 载入/拖动时按屏幕框查房, 点标注出弹框, 点弹框进详情 */
public class MapSearchTest extends UiDriver {

	/** 深圳 (cid 77) 的中心, 微度 */
	static final GeoPoint SHENZHEN = new GeoPoint(22546054, 114025974);

	@Test
	public void newHouseMapFollowsThePanAndOpensTheDetail() {
		MapSearchActivity map = openMap(R.id.rl_new_house, NewHouseListActivity.class, MapSearchActivity.class);
		MapView view = (MapView) map.findViewById(R.id.mapView);
		assertPoint(SHENZHEN, view.getMapCenter());
		assertEquals(14f, view.getZoomLevel(), 0);
		ItemizedOverlay<?> markers = markers(view);
		waitFor("markers", () -> markers.size() > 0);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), hids(markers));

		// 拖到罗湖: 框里只有 17-19
		view.getController().setCenter(new GeoPoint(22540000, 114115000));
		waitFor("markers of 罗湖", () -> hids(markers).equals(Arrays.asList(17, 18, 19)));
		// Rank 1 of the sorted ids [17, 18, 19] is house 18, the id the detail intent is checked
		// against below.
		IHouseMapInfo house = tap(view, markers, 1);
		assertEquals("翠竹雅苑", house.getName());
		assertEquals("39000", house.getPrice());
		assertEquals("元/㎡", house.getUnit());
		assertTrue(house.getThumb_pic(), house.getThumb_pic().endsWith("/img/h18_thumb.png"));

		// Tapping the popup's item opens the detail of the house the popup belongs to.
		popup(view).onTap(0);
		NewHouseDetailActivity detail = follow(map, NewHouseDetailActivity.class);
		assertEquals(18, detail.getIntent().getSerializableExtra("houseId"));
		// Opening the detail also cleared the popup, so it has no point.
		assertNull("popup closed", popup(view).getPoint());
	}

	@Test
	public void secondHandMapShowsTotalPriceAndOpensSecondDetail() {
		SecondMapSearchActivity map = openMap(R.id.rl_sec_house, SecondListAcitiy.class, SecondMapSearchActivity.class);
		MapView view = (MapView) map.findViewById(R.id.mapView);
		assertPoint(SHENZHEN, view.getMapCenter());
		// This opens closer in than the new-house map's 14, so the visible box holds fewer houses.
		assertEquals(16f, view.getZoomLevel(), 0);
		ItemizedOverlay<?> markers = markers(view);
		waitFor("markers", () -> markers.size() > 0);
		// zoom 16: 约 ±0.0034 经度, ±0.005 纬度
		assertEquals(Arrays.asList(203, 210), hids(markers));

		// Rank 0 is house 203; its price is a total in 万, not a price per square metre.
		IHouseMapInfo house = tap(view, markers, 0);
		assertEquals("中心区公寓", house.getName());
		assertEquals("230", house.getPrice());
		assertEquals("万", house.getUnit());

		popup(view).onTap(0);
		SecondDetailActivity detail = follow(map, SecondDetailActivity.class);
		assertEquals(203, detail.getIntent().getSerializableExtra("houseId"));
	}

	@Test
	public void emptyAreaKeepsTheMarkersAndSaysSo() {
		MapSearchActivity map = openMap(R.id.rl_new_house, NewHouseListActivity.class, MapSearchActivity.class);
		MapView view = (MapView) map.findViewById(R.id.mapView);
		ItemizedOverlay<?> markers = markers(view);
		waitFor("markers", () -> markers.size() > 0);
		tap(view, markers, 0);
		// 再点同一个标注: 弹框不变
		assertTrue(markers.onTap(0));

		// Zooming in shrinks the search box and sets off a new search.
		view.getController().setZoom(16);
		waitFor("fewer markers", () -> hids(markers).equals(Arrays.asList(6, 8)));
		assertNull("a new search closes the popup", popup(view).getPoint());

		// The map moves to an area with no houses: the empty result only shows a toast and leaves
		// the old markers in place.
		view.getController().setCenter(new GeoPoint(22000000, 113500000));
		waitFor("empty toast", () -> "当前区域暂无房源".equals(lastToast()));
		assertEquals(Arrays.asList(6, 8), hids(markers));
	}

	/** 首页 → 列表 → 列表右上的地图按钮 (城市配置到了才有效) */
	static <T extends Activity> T openMap(int homeEntry, Class<? extends Activity> list, Class<T> map) {
		Activity home = startApp();
		click(home, homeEntry);
		Activity houses = follow(home, list);
		// A click before the listener is set would do nothing, so the test waits for it first.
		waitFor("map button", () -> houses.findViewById(R.id.btn_navigate_right).hasOnClickListeners());
		click(houses, R.id.btn_navigate_right);
		// Returns the started activity typed as the map class the caller passes.
		return follow(houses, map);
	}

	/**
	 * Returns the first itemized overlay, which the tests treat as the only marker layer; fails
	 * with an AssertionError if the map has none.
	 */
	static ItemizedOverlay<?> markers(MapView view) {
		for (Overlay overlay : view.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) overlay;
			}
		}
		throw new AssertionError("no marker overlay");
	}

	/**
	 * Same search as markers, but for the popup overlay.
	 */
	static PopupOverlay popup(MapView view) {
		for (Overlay overlay : view.getOverlays()) {
			if (overlay instanceof PopupOverlay) {
				return (PopupOverlay) overlay;
			}
		}
		throw new AssertionError("no popup overlay");
	}

	/** 点第 i 个标注 (按 hid 排序): 弹框出现在该楼盘处 */
	static IHouseMapInfo tap(MapView view, ItemizedOverlay<?> markers, int i) {
		// Stays -1 unless some marker carries the wanted hid; if two markers share a hid, the last
		// one wins.
		int index = -1;
		List<Integer> sorted = hids(markers);
		for (int j = 0; j < markers.size(); j++) {
			// sorted.get(i) is the i-th smallest hid; for example, hids [17, 18, 19] with i = 1
			// look for hid 18.
			if (info(markers, j).getHid() == sorted.get(i)) {
				index = j;
			}
		}
		assertTrue(markers.onTap(index));
		IHouseMapInfo info = info(markers, index);
		assertEquals(info.getName(), markers.getItem(index).getTitle());
		// Latitude and longitude arrive as decimal strings; multiplying by 1e6 and casting to int
		// gives the microdegree form GeoPoint uses, so "22.5" becomes 22500000.
		assertPoint(new GeoPoint((int) (Double.parseDouble(info.getLat()) * 1e6),
				(int) (Double.parseDouble(info.getLng()) * 1e6)), popup(view).getPoint());
		return info;
	}

	static IHouseMapInfo info(ItemizedOverlay<?> markers, int index) {
		// Each marker is expected to be a HouseOveralyItem; the cast fails otherwise.
		return ((HouseOveralyItem) markers.getItem(index)).getBaseInfo();
	}

	static List<Integer> hids(ItemizedOverlay<?> markers) {
		// A TreeSet sorts in ascending order and drops duplicates; for example, marker hids 8, 1,
		// 8, 3 give [1, 3, 8].
		TreeSet<Integer> hids = new TreeSet<>();
		for (int i = 0; i < markers.size(); i++) {
			hids.add(info(markers, i).getHid());
		}
		return Arrays.asList(hids.toArray(new Integer[0]));
	}

	/**
	 * Compares the integer microdegree fields, so two points must match exactly, with no
	 * tolerance.
	 */
	static void assertPoint(GeoPoint expected, GeoPoint actual) {
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6());
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6());
	}
}
