/*
 * Drives the new-house list from the home screen through paging, the four filter pop-ups, the
 * condition bar and its reset, a row click that opens the detail screen and records browsing
 * history, and the guide overlay that shows only on the first visit. Both tests read the list
 * through hids, which turns the adapter items after the header views into house ids in display
 * order, so each wait checks both which houses show and their order. options and choose work on
 * the most recently shown pop-up, so a filter tab must be clicked before its options are read.
 */
package com.weldalor.huimengfun.newhouse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.weldalor.core.bean.IDisplay;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase.Mode;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 新房列表: 筛选、分页、引导、点击行 */
public class NewHouseListTest extends UiDriver {

	@Test
	public void listPagesFiltersAndOpensDetail() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_new_house);
		NewHouseListActivity list = follow(home, NewHouseListActivity.class);
		// The first page holds ten houses, and on this first visit the guide overlay covers the
		// list until it is clicked.
		waitFor("first page", () -> hids(list).size() == 10);
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_guide).getVisibility());
		click(list, R.id.rl_guide);
		assertEquals(View.GONE, list.findViewById(R.id.rl_guide).getVisibility());

		// 上拉两次: 10, 20, 25 (最后一页不足 10 条, 不再上拉)
		pullList(pullRefreshList(list), false);
		waitFor("second page", () -> hids(list).size() == 20);
		pullList(pullRefreshList(list), false);
		waitFor("third page", () -> hids(list).size() == 25);
		// After the short third page the mode is PULL_FROM_START only, so pull-up loading is off;
		// a full page further down leaves the mode at BOTH.
		assertEquals(Mode.PULL_FROM_START, pullRefreshList(list).getMode());

		// 四个筛选都从"不限"开始
		for (int tab : new int[] { R.id.ll_price, R.id.ll_area, R.id.ll_room, R.id.ll_purpose }) {
			click(list, tab);
			assertEquals("不限", options(list).get(0));
			latestPopup().dismiss();
		}
		// 区域: 南山区 → 从第 1 页重新搜, 9 个楼盘, 一页就完
		choose(list, R.id.ll_area, "南山区");
		// A new filter starts again from page 1; nine houses fit on one page, so pull-up stays off
		// below.
		waitFor("南山区", () -> hids(list).equals(Arrays.asList(9, 10, 11, 12, 13, 14, 15, 16, 24)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_condition_layout).getVisibility());
		assertEquals("筛选条件：南山区", text(list, R.id.tv_condition));
		assertEquals(Mode.PULL_FROM_START, pullRefreshList(list).getMode());
		choose(list, R.id.ll_price, "5-8万");
		waitFor("南山区 5-8万", () -> hids(list).equals(Arrays.asList(11, 13, 16, 24)));
		// Price was chosen after area but is listed first, so the condition text keeps a fixed
		// order rather than the order of choice.
		assertEquals("筛选条件：5-8万 | 南山区", text(list, R.id.tv_condition));
		choose(list, R.id.ll_room, "二室");
		waitFor("南山区 5-8万 二室", () -> hids(list).equals(Arrays.asList(11, 16)));
		choose(list, R.id.ll_purpose, "公寓");
		// Each choice narrows the previous result (9, then 4, then 2, then 1 house), so the
		// filters combine rather than replace one another.
		waitFor("+ 公寓", () -> hids(list).equals(Arrays.asList(16)));
		click(list, R.id.btn_reset_confitoin);
		// Reset clears all four filters: the unfiltered ten-row page returns, the condition bar
		// hides and the total-count line shows again.
		waitFor("reset", () -> hids(list).size() == 10);
		assertEquals(View.GONE, list.findViewById(R.id.ll_condition_layout).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_host_house).getVisibility());
		// 上拉下一页, 下拉回到第 1 页
		pullList(pullRefreshList(list), false);
		waitFor("page 2", () -> hids(list).size() == 20);
		// The boolean picks the direction: false loaded the next page (10 to 20), true reloads
		// from page 1 (back to 10).
		pullList(pullRefreshList(list), true);
		waitFor("page 1 again", () -> hids(list).size() == 10);
		assertEquals(Mode.BOTH, pullRefreshList(list).getMode());

		// 点一行: 记入浏览历史, 打开详情
		ListView rows = pullRefreshList(list).getRefreshableView();
		// Position 2 is passed as both position and id; it leads to house 2, as the extra read
		// next confirms.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		NewHouseDetailActivity detail = follow(list, NewHouseDetailActivity.class);
		assertEquals(2, detail.getIntent().getSerializableExtra("houseId"));
		// The history is read from the database: one entry after one row click, named after the
		// house that was opened.
		DBManager db = new DBManager(list);
		List<HouseBaseInfo> history = db.queryHistory();
		db.close();
		assertEquals(1, history.size());
		assertEquals("福田星河丽舍", history.get(0).getName());

		// 引导只出现一次
		click(home, R.id.rl_new_house);
		NewHouseListActivity again = follow(home, NewHouseListActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.rl_guide).getVisibility());
	}

	@Test
	public void unlimitedUndoesAFilterAndNoPriceShowsPending() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_new_house);
		NewHouseListActivity list = follow(home, NewHouseListActivity.class);
		waitFor("first page", () -> hids(list).size() == 10);
		// 7 香蜜湖别墅没有价格
		View row = row(list, hids(list).indexOf(7));
		// A house without a price shows the pending text and hides the unit label.
		assertEquals("价格待定", text(row, R.id.tv_price));
		assertEquals(View.GONE, row.findViewById(R.id.tv_price_unit).getVisibility());
		choose(list, R.id.ll_room, "一室");
		waitFor("一室", () -> hids(list).equals(Arrays.asList(3, 6, 12, 16, 18, 23)));
		// Choosing the unlimited option in the room tab drops that filter: the ten-row first page
		// returns, and the condition text keeps its prefix with nothing after it.
		choose(list, R.id.ll_room, "不限");
		waitFor("不限", () -> hids(list).size() == 10);
		assertEquals("筛选条件：", text(list, R.id.tv_condition));
	}

	/** The view of the list's row at that index (0 = first house). */
	static View row(Activity activity, int index) {
		ListView rows = pullRefreshList(activity).getRefreshableView();
		// Header views come first in the ListView, so with one header, house index 0 is position
		// 1.
		int position = index + rows.getHeaderViewsCount();
		return rowView(rows, position);
	}

	/** The houses the list shows, by hid. */
	static List<Integer> hids(Activity activity) {
		ListView rows = pullRefreshList(activity).getRefreshableView();
		List<Integer> out = new ArrayList<>();
		// Every adapter item from the header count to the end is cast to HouseBaseInfo, so only
		// house rows may follow the headers.
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
			out.add(((HouseBaseInfo) rows.getAdapter().getItem(i)).getHid());
		}
		return out;
	}

	/** The options of the filter pop-up that is showing. */
	static List<String> options(Activity activity) {
		// Fails at once if no pop-up is showing, instead of reading the options of a pop-up that
		// was already dismissed.
		assertEquals(true, latestPopup().isShowing());
		ListView options = (ListView) latestPopup().getContentView();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			out.add(((IDisplay) options.getAdapter().getItem(i)).getDisplayName());
		}
		return out;
	}

	/** Opens a filter tab and taps the option with that name. */
	static void choose(Activity activity, int tab, String option) {
		click(activity, tab);
		// The option text must be present in the pop-up; its index is then used as both the click
		// position and the id.
		int position = options(activity).indexOf(option);
		ListView options = (ListView) latestPopup().getContentView();
		options.performItemClick(rowView(options, position), position, position);
	}
}
