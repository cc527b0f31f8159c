/*
 * Drives the city picker from the home screen and checks which city gets stored and shown. open
 * taps the home city label, follows into the picker, waits until the list has one row per city in
 * the fake API's cities table, and lays the rows out so row can walk them. row also asserts that
 * only the ticked city shows its tick mark. returnHome checks that the picker set RESULT_OK and is
 * finishing, then hands that result to home so the test can read home's city label.
 */
package com.weldalor.huimengfun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.ChooseCityActivity;
import com.weldalor.huimengfun.ui.NewHomePageActivity;

import org.junit.Test;

/** 选择城市: 接口的城市列表, 当前城市打勾; 选一个存下并回到首页; 定位城市一行 */
public class ChooseCityTest extends UiDriver {

	/** 首页的城市名打开选择城市, 等列表到来 */
	static ChooseCityActivity open(NewHomePageActivity home) {
		click(home, R.id.tv_city);
		ChooseCityActivity choose = follow(home, ChooseCityActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.lv_host_city);
		// Counting against the cities table makes the wait include any city added by
		// SplashTest.addApiCity, not only the default rows.
		waitFor("cities", () -> list.getAdapter().getCount() == api().store.table("cities").size());
		// Under Robolectric the ListView has no child views until populateItems runs, so the
		// getChildCount loop in row would see nothing.
		shadowOf(list).populateItems();
		return choose;
	}

	/** 列表里 name 那一行, 检查只有 ticked 打勾 */
	static View row(ChooseCityActivity choose, String name, String ticked) {
		ListView list = (ListView) choose.findViewById(R.id.lv_host_city);
		View found = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String city = text(row, R.id.tv_prop_name);
			// The city name is the assertion message, so a failure names the row whose tick is
			// wrong.
			assertEquals(city, city.equals(ticked) ? View.VISIBLE : View.GONE, row.findViewById(R.id.im_sel_pro).getVisibility());
			if (city.equals(name)) {
				found = row;
			}
		}
		// Null when no laid-out row has the name; the second call in the test ignores the result
		// and uses row only for its tick check.
		return found;
	}

	static void returnHome(NewHomePageActivity home, ChooseCityActivity choose) {
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertTrue(choose.isFinishing());
		// Robolectric does not route a finishing activity's result back to its caller, so the
		// result is passed to home by hand.
		shadowOf(home).receiveResult(choose.getIntent(), Activity.RESULT_OK, null);
	}

	@Test
	public void chosenOrLocatedCityIsStoredAndShownOnHome() {
		SplashTest.addApiCity("佛山", 900);
		locateAt("广州市", "23.120049", "113.30765");
		NewHomePageActivity home = startApp();
		ChooseCityActivity choose = open(home);
		assertEquals("广州", text(choose, R.id.tv_loc));
		ListView list = (ListView) choose.findViewById(R.id.lv_host_city);
		// Before any choice, the located city 广州 is the ticked row.
		View foshan = row(choose, "佛山", "广州");
		// The click stores cid 900 straight away, before home receives the result.
		list.performItemClick(foshan, list.indexOfChild(foshan), 0);
		assertEquals(900, HMFunApplication.getInstance().restoreCity().getCid());
		returnHome(home, choose);
		assertEquals("佛山", text(home, R.id.tv_city));

		choose = open(home);
		row(choose, "佛山", "佛山");
		// Tapping the located row switches back from 佛山 to 广州 and stores 广州 again.
		click(choose, R.id.ll_loc);
		returnHome(home, choose);
		assertEquals("广州", text(home, R.id.tv_city));
		assertEquals(76, HMFunApplication.getInstance().restoreCity().getCid());
	}

	@Test
	public void locatedRowWithoutFixOrHostCityToasts() {
		ChooseCityActivity choose = open(startApp());
		assertEquals("定位失败", text(choose, R.id.tv_loc));
		// With no location fix, both the located row and its toast say 定位失败.
		click(choose, R.id.ll_loc);
		assertEquals("定位失败", lastToast());

		locateAt("东莞市", "23.02", "113.75");
		choose = open(startApp());
		click(choose, R.id.ll_loc);
		// 东莞 is not among the API cities, so tapping it only toasts and the stored city stays the
		// default 深圳.
		assertEquals("您所在的城市暂未开通", lastToast());
		assertEquals("深圳", HMFunApplication.getInstance().restoreCity().getCityName());
	}
}
