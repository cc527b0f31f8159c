/*
 * Drives the house location map for house 8 through UI clicks and reads its state from the map
 * view, the tab selection flags, toasts and popups. Each test sets a device fix or leaves it
 * unset, starts the app, then uses open to go from detail to map through a chosen row; the row
 * decides which tab starts selected. The first test checks that each tab searches around the house
 * and then walks the three route choices. The other two tests check the route button with no fix
 * at all and with only an earlier fix.
 */
package com.weldalor.huimengfun.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.newhouse.HouseLocationMapActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 楼盘位置地图: 详情的地图图片或交通/地铁/学校行进入, 以楼盘为中心, 七个周边选项卡, 定位后可查路线 */
public class HouseLocationMapTest extends UiDriver {

	/**
	 * Order matters: the tab loop compares index i with j to assert that exactly one tab is
	 * selected.
	 */
	static final int[] TABS = { R.id.ll_transit, R.id.ll_metro, R.id.ll_school, R.id.ll_houses, R.id.ll_hospital,
			R.id.ll_bank, R.id.ll_shopping };

	/** 东门金融花园 (hid 8) */
	static final GeoPoint HOUSE = new GeoPoint(22545289, 114023628);

	@Test
	public void tabsSearchAroundTheHouseAndRoutesNeedAFix() {
		locateAt("深圳市", "22.546054", "114.025974");
		startApp();

		// 地图图片: 不选选项卡
		HouseLocationMapActivity map = open(R.id.ll_map_layout);
		MapView view = (MapView) map.findViewById(R.id.mapView);
		MapSearchTest.assertPoint(HOUSE, view.getMapCenter());
		assertEquals(15f, view.getZoomLevel(), 0);
		for (int tab : TABS) {
			assertFalse(map.findViewById(tab).isSelected());
		}
		waitFor("location fix", () -> "定位成功!".equals(lastToast()));

		// 七个选项卡: 每个都在楼盘周边搜索 (地图回到 15 级); 没有结果时什么也不画, 也不提示
		for (int i = 0; i < TABS.length; i++) {
			// Zooming out to 12 first means a later zoom of 15 can only come from the tab
			// resetting the map for its search.
			view.getController().setZoom(12);
			click(map, TABS[i]);
			idleFor(100);
			assertEquals(15f, view.getZoomLevel(), 0);
			for (int j = 0; j < TABS.length; j++) {
				assertEquals(i == j, map.findViewById(TABS[j]).isSelected());
			}
			// With no markers and the toast still showing the fix message, an empty search has
			// drawn nothing and said nothing.
			assertEquals(0, MapSearchTest.markers(view).size());
			assertEquals("定位成功!", lastToast());
		}
		// 再点已选的选项卡: 不再搜索
		view.getController().setZoom(12);
		click(map, R.id.ll_shopping);
		// Shopping is the last tab, so the loop left it selected; the zoom staying at 12 shows
		// that no new search ran.
		assertEquals(12f, view.getZoomLevel(), 0);

		// 右上按钮: 公交/驾车/步行; 找不到路线时提示
		for (int route : new int[] { R.id.tv_bus, R.id.tv_driving, R.id.tv_walking }) {
			PopupWindow before = latestPopup();
			click(map, R.id.btn_navigate_right);
			PopupWindow routes = latestPopup();
			// A popup object different from the one before shows that the button built a new menu.
			assertNotSame(before, routes);
			assertTrue(routes.isShowing());
			routes.getContentView().findViewById(route).performClick();
			assertFalse(routes.isShowing());
			waitFor("no route", () -> "抱歉，未找到结果".equals(lastToast()));
			// Reset here so the next route's wait cannot pass on this toast.
			org.robolectric.shadows.ShadowToast.reset();
		}

		// 学校一行: 进来即选中学校
		map = open(R.id.ll_school);
		assertTrue(map.findViewById(R.id.ll_school).isSelected());
	}

	@Test
	public void withoutAnyFixTheRouteButtonDoesNothing() {
		startApp();
		HouseLocationMapActivity map = open(R.id.ll_metro);
		assertTrue(map.findViewById(R.id.ll_metro).isSelected());
		waitFor("failed fix", () -> "定位失败!".equals(lastToast()));
		PopupWindow before = latestPopup();
		click(map, R.id.btn_navigate_right);
		// With no fix ever made, the button shows nothing, so the latest popup is still the old
		// one.
		assertSame(before, latestPopup());
	}

	@Test
	public void aFailedFixFallsBackToTheLastOne() {
		locateAt("深圳市", "22.546054", "114.025974");
		startApp();
		// Cleared after startup, so the map's own fix fails; the route popup still opens, using
		// the fix made before.
		System.clearProperty("location.city");
		HouseLocationMapActivity map = open(R.id.ll_transit);
		waitFor("failed fix", () -> "定位失败!".equals(lastToast()));
		PopupWindow before = latestPopup();
		click(map, R.id.btn_navigate_right);
		assertNotSame(before, latestPopup());
	}

	/** 新房详情 (以列表/地图打开它的 Intent) 载入后点 row */
	static HouseLocationMapActivity open(int row) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class);
		intent.putExtra("houseId", 8);
		intent.putExtra("houseThumbPic", api().image("h8_thumb"));
		NewHouseDetailActivity detail = launch(NewHouseDetailActivity.class, intent);
		// Clicking only after the map row has a click listener means the detail has loaded enough
		// to act on.
		waitFor("detail", () -> detail.findViewById(R.id.ll_map_layout).hasOnClickListeners());
		click(detail, row);
		return follow(detail, HouseLocationMapActivity.class);
	}
}
