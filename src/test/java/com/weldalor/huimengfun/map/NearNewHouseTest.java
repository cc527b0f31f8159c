/*
 * Checks the nearby new-house list. When the fix is in the selected city, the screen lists that
 * city's houses by distance from the fix; otherwise the home screen refuses with a toast and
 * starts nothing. Each row is read as a list of texts whose first entry is the house name and
 * whose last is the distance, and both find and the ordering loop rely on that. Both tests enter
 * from the home screen's nearby entry.
 */
package com.weldalor.huimengfun.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.ChooseCityActivity;
import com.weldalor.huimengfun.ui.newhouse.NearNewHouseActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

/** 附近新房: 定位城市即所选城市时, 按到定位点的距离 (近的在前, 以 km 显示) 列出该城市的楼盘 */
public class NearNewHouseTest extends UiDriver {

	@Test
	public void nearestFirstInKilometresAndARowOpensTheDetail() {
		locateAt("深圳市", "22.546054", "114.025974");
		Activity home = startApp();
		click(home, R.id.rl_nearby_house);
		NearNewHouseActivity near = follow(home, NearNewHouseActivity.class);
		ListView list = (ListView) near.findViewById(R.id.lv_house);
		waitFor("houses", () -> list.getAdapter().getCount() > 0);
		assertEquals(View.GONE, near.findViewById(R.id.ll_empty_view).getVisibility());
		assertEquals(24, list.getAdapter().getCount());

		// For a house with a price, a row holds name, status, price, unit, address and distance,
		// in that order.
		assertEquals("[东门金融花园, 在售, 43000, 元/㎡, 罗湖区东门路15号, 0.26 km]",
				rowTexts(list, 0).toString());
		List<String> second = rowTexts(list, 1);
		assertEquals("梅林一村", second.get(0));
		assertEquals("0.3 km", second.get(second.size() - 1));
		// 近的在前
		double km = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> row = rowTexts(list, i);
			double next = Double.parseDouble(row.get(row.size() - 1).replace(" km", ""));
			assertTrue(row.get(0), next >= km);
			km = next;
		}
		// 无价格的楼盘: 价格待定, 不带单位
		List<String> noPrice = rowTexts(list, find(list, "香蜜湖别墅"));
		assertEquals("价格待定", noPrice.get(2));
		// indexOf returning -1 shows that the unit text is absent from the row.
		assertEquals(-1, noPrice.indexOf("元/㎡"));

		// Row 1 is 梅林一村, the second nearest, and its detail must be for house 6.
		Shadows.shadowOf(list).performItemClick(1);
		NewHouseDetailActivity detail = follow(near, NewHouseDetailActivity.class);
		assertEquals(6, detail.getIntent().getSerializableExtra("houseId"));
	}

	@Test
	public void onlyInTheLocatedCity() {
		// 没有定位
		Activity home = startApp();
		click(home, R.id.rl_nearby_house);
		assertEquals("定位失败，无法查找周边楼盘", lastToast());
		// With no fix at all, the click shows a toast and starts no activity.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());

		// 定位在广州, 选了深圳
		locateAt("广州市", "23.120049", "113.30765");
		home = startApp();
		click(home, R.id.tv_city);
		ChooseCityActivity cities = follow(home, ChooseCityActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.lv_host_city);
		waitFor("cities", () -> list.getAdapter().getCount() > 0);
		Shadows.shadowOf(list).performItemClick(find(list, "深圳"));
		// Hands the city chooser's result back to home as OK with no data, in place of the chooser
		// finishing.
		Shadows.shadowOf(home).receiveResult(cities.getIntent(),
				Activity.RESULT_OK, null);
		assertEquals("深圳", text(home, R.id.tv_city));
		click(home, R.id.rl_nearby_house);
		assertEquals("您当前不在所选城市，无法使用周边楼盘", lastToast());
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Returns the first row whose name equals name; throws an AssertionError carrying the name
	 * when no row matches.
	 */
	static int find(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rowTexts(list, i).get(0).equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}
}
