/*
 * Tests the search screen, opened from the home screen and from the new-house list: name search
 * with its saved history, condition search through list dialogs, empty results and paging of
 * results. searchName types a name and presses the name-search button; byName does the same and
 * then follows to the result activity that was started. history reads the words from the history
 * grid's adapter, and reopening the screen with searchIntent shows what was kept from earlier
 * searches. The second test checks that the history holds at most twenty words, newest first, and
 * moves a repeated word to the front.
 */
package com.weldalor.huimengfun.newhouse;

import static com.weldalor.huimengfun.newhouse.NewHouseListTest.hids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 新房搜索: 按名称 (搜索历史) 或按条件, 结果分页、空结果、点行看详情 */
public class NewHouseSearchTest extends UiDriver {

	@Test
	public void searchByNameAndByConditions() {
		NewHomePageActivity home = startApp();
		click(home, R.id.but_search);
		NewHouseSearchActivity search = follow(home, NewHouseSearchActivity.class);

		// 按名称: "花园" → 8, 11, 21, 23; 一行打开详情
		NewHouseSearchResultActivity result = byName(search, "花园");
		// Results come in list order; position 2 leads to house 11, the second result, as the next
		// assertion checks.
		waitFor("花园", () -> hids(result).equals(Arrays.asList(8, 11, 21, 23)));
		ListView rows = pullRefreshList(result).getRefreshableView();
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals(11, follow(result, NewHouseDetailActivity.class).getIntent().getSerializableExtra("houseId"));

		// 没有结果: 空白提示
		NewHouseSearchResultActivity none = byName(search, "不存在");
		// A name with no match shows the empty layout and leaves no house rows.
		waitFor("empty view", () -> none.findViewById(R.id.no_ssearch_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, hids(none).size());

		// 再从列表的搜索框进来: 历史新的在前, 可清除
		click(home, R.id.rl_new_house);
		NewHouseListActivity list = follow(home, NewHouseListActivity.class);
		click(list, R.id.tv_search);
		NewHouseSearchActivity again = follow(list, NewHouseSearchActivity.class);
		// The history block appears on a touch of the name field alone, with nothing typed.
		touch(again, R.id.et_search_name);
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
		// The newest search comes first: the unmatched name was searched after "花园".
		assertEquals(Arrays.asList("不存在", "花园"), history(again));
		click(again, R.id.clean_search_history);
		assertEquals(Arrays.asList(), history(again));
		// Once cleared, the grid is empty and the clear button's label changes to the no-records
		// text.
		assertEquals("暂无搜索记录", text(again, R.id.clean_search_history));

		// 按条件: 区域 南山区, 单价 5-8万 → 11, 13, 16, 24
		waitFor("search config", () -> again.findViewById(R.id.ll_area).hasOnClickListeners());
		// pick taps dialog items by index: area index 2 and price index 5 give the labels asserted
		// next.
		pick(again, R.id.ll_area, 2);
		pick(again, R.id.ll_price, 5);
		assertEquals("南山区", text(again, R.id.area_text));
		assertEquals("5-8万", text(again, R.id.price_text));
		click(again, R.id.btn_search_condition);
		NewHouseSearchResultActivity found = follow(again, NewHouseSearchResultActivity.class);
		waitFor("南山区 5-8万", () -> hids(found).equals(Arrays.asList(11, 13, 16, 24)));

		// 不限条件: 25 个楼盘分页
		pick(again, R.id.ll_area, 0);
		pick(again, R.id.ll_price, 0);
		click(again, R.id.btn_search_condition);
		NewHouseSearchResultActivity all = follow(again, NewHouseSearchResultActivity.class);
		// With no conditions all twenty-five houses match: ten on page 1 and twenty after one
		// pull-up.
		waitFor("page 1", () -> hids(all).size() == 10);
		pullList(pullRefreshList(all), false);
		waitFor("page 2", () -> hids(all).size() == 20);
	}

	@Test
	public void historyKeepsTheTwentyNewestOnce() {
		NewHomePageActivity home = startApp();
		click(home, R.id.but_search);
		NewHouseSearchActivity search = follow(home, NewHouseSearchActivity.class);
		searchName(search, "西乡碧海花园");
		searchName(search, "花园");
		// Each check launches a fresh search activity, so the grid is built anew from the kept
		// history rather than from the open screen.
		assertEquals(Arrays.asList("花园", "西乡碧海花园"), history(launch(NewHouseSearchActivity.class, searchIntent())));
		// 2 + 19 = 21 searches, one more than the cap: the oldest word drops out and "花园" moves to
		// the twentieth place.
		for (int i = 1; i <= 19; i++) {
			searchName(search, "楼盘" + i);
		}
		List<String> twenty = history(launch(NewHouseSearchActivity.class, searchIntent()));
		assertEquals(20, twenty.size());
		assertEquals("楼盘19", twenty.get(0));
		assertEquals("花园", twenty.get(19));
		// 已有的名字再搜: 移到最前, 不重复
		searchName(search, "楼盘1");
		List<String> again = history(launch(NewHouseSearchActivity.class, searchIntent()));
		assertEquals(20, again.size());
		assertEquals(Arrays.asList("楼盘1", "楼盘19", "楼盘18"), again.subList(0, 3));
		assertEquals(1, java.util.Collections.frequency(again, "楼盘1"));
	}

	/** The intent the home screen builds for the search screen (to open it again). */
	static Intent searchIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), NewHouseSearchActivity.class).putExtra("dataType", 1);
	}

	/**
	 * Searches by name and returns the result screen that search started.
	 */
	static NewHouseSearchResultActivity byName(NewHouseSearchActivity search, String name) {
		searchName(search, name);
		return follow(search, NewHouseSearchResultActivity.class);
	}

	/** Types the name and taps its search button (the result screen is left unopened). */
	static void searchName(NewHouseSearchActivity search, String name) {
		type(search, R.id.et_search_name, name);
		click(search, R.id.btn_search_name);
	}

	/** The history words the grid shows. */
	static List<String> history(Activity search) {
		ListAdapter adapter = ((GridView) search.findViewById(R.id.lv_history)).getAdapter();
		List<String> out = new ArrayList<>();
		// A grid with no adapter yet yields an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add((String) adapter.getItem(i));
		}
		return out;
	}

	/** A finger on the view. */
	static void touch(Activity activity, int id) {
		long t = SystemClock.uptimeMillis();
		View view = activity.findViewById(id);
		// Down and up share the down time, with the up 10 ms later at the same point (1, 1), so
		// the view receives a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Opens a condition's dialog and picks the option at that index. */
	static void pick(Activity activity, int id, int index) {
		click(activity, id);
		// The condition dialog is an AlertDialog list; Robolectric's shadow clicks the item at
		// that index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}
}
