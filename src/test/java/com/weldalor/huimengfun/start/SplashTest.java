/*
 * Launches SplashActivity under different location fixes, network states and stored settings, and
 * checks the city it stores, the next screen and its timing. addApiCity adds a city the local list
 * lacks to the fake API's cities table. stored reads the city the application restores, and
 * restart launches the splash and returns the screen it moves on to. The tests cover first start,
 * offline start, no fix or no match, and leaving with the back key.
 */
package com.weldalor.huimengfun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.service.VersionCheckService;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.SplashActivity;
import com.weldalor.huimengfun.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 启动页: 版本号、城市列表(接口或本地)、定位城市、至少 3 秒、引导或首页、两次返回退出 */
public class SplashTest extends UiDriver {

	/** 接口多一个本地列表没有的城市 */
	static void addApiCity(String name, int cid) {
		JsonObject city = new JsonObject();
		city.addProperty("cid", cid);
		city.addProperty("cityName", name);
		// Every added city gets the same pinyin, coordinates, pid and empty district list,
		// whatever name is passed; only name and cid vary.
		city.addProperty("pinyin", "foshan");
		city.addProperty("lng", 113.128);
		city.addProperty("lat", 23.027);
		city.addProperty("pid", "19");
		city.add("districts", new JsonArray());
		api().store.table("cities").add(city);
	}

	static City stored() {
		return HMFunApplication.getInstance().restoreCity();
	}

	static Activity restart() {
		return next(launch(SplashActivity.class));
	}

	@Test
	public void firstStartStoresLocatedCityFromApiAndShowsGuideAfterThreeSeconds() {
		addApiCity("佛山", 900);
		locateAt("佛山市", "23.027", "113.128");
		// Wall time is taken before launch so that the three-second check can subtract the time
		// already spent locating.
		long begin = System.currentTimeMillis();
		SplashActivity splash = launch(SplashActivity.class);
		assertEquals("当前版本：1", text(splash, R.id.tv_current_version));
		waitFor("located city", () -> stored() != null);
		assertEquals(900, stored().getCid());
		assertEquals("佛山", stored().getCityName());
		// 启动页按真实时间计时, 剩下的等待排在主线程时钟上: 不到 3 秒不走
		long left = 3000 - (System.currentTimeMillis() - begin);
		if (left > 100) {
			idleFor(left - 100);
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
		// On first start the showWelcome flag is not set, so the splash goes to WelcomeActivity
		// and then finishes.
		assertTrue(next(splash) instanceof WelcomeActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineUsesLocalCityList() {
		JsonArray cities = api().store.table("cities");
		// Walking backwards keeps remove(i) from shifting rows that have not been checked yet.
		for (int i = cities.size() - 1; i >= 0; i--) {
			if (cities.get(i).getAsJsonObject().get("cityName").getAsString().equals("广州")) {
				cities.remove(i);
			}
		}
		locateAt("广州市", "23.120049", "113.30765");
		// With 广州 gone from the API list and no network, the stored cid can only come from the
		// app's local city list.
		network(null);
		assertTrue(restart() instanceof WelcomeActivity);
		assertEquals(76, stored().getCid());
	}

	@Test
	public void noFixOrNoMatchKeepsStoredOrDefaultCityAndLaterStartsCheckVersion() {
		// With no location fix and nothing stored, home shows the default city 深圳.
		assertEquals("深圳", text(startApp(), R.id.tv_city));

		locateAt("北京市", "39.914889", "116.403874");
		// 北京 matches a city, so it is stored; this later start also asks for VersionCheckService.
		assertTrue(restart() instanceof NewHomePageActivity);
		assertEquals(VersionCheckService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		locateAt("东莞市", "23.02", "113.75");
		// 东莞 matches no city, so the 北京 stored before is kept.
		Activity home = restart();
		assertEquals("北京", text(home, R.id.tv_city));
		// With the location.city property cleared there is no fix, and the stored 北京 is still
		// shown.
		System.clearProperty("location.city");
		assertEquals("北京", text(restart(), R.id.tv_city));
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() {
		locateAt("广州市", "23.120049", "113.30765");
		// setup runs the activity through create, start and resume, so the splash starts locating
		// as if launched normally.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		waitFor("located city", () -> stored() != null);
		splash.onBackPressed();
		// The first back press only toasts and leaves the splash open.
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(splash.isFinishing());
		idleFor(1000);
		// A second press 1000 ms later, within the three-second window, finishes the splash.
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// 离开后, 定位后排好的下一屏不再打开
		controller.pause().stop().destroy();
		idleFor(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
