/*
 * Tests the my-releases screen, reached after login through the user centre and the second-hand
 * hub: paging of the user's houses, opening a row, deleting or keeping a row through the
 * long-press dialog, the publish button and the empty state. list, rows and row account for the
 * one header position in the adapter: row i is adapter position i + 1, and the row count is one
 * less than the adapter count. openHub and openMine are also used by PublishHouseTest to reach the
 * same screens.
 */
package com.weldalor.huimengfun.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.second.MyReleaseActivtiy;
import com.weldalor.huimengfun.ui.user.second.MySecondHouseActivtiy;
import com.weldalor.huimengfun.ui.user.second.PublishHouseActivtiy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** 我的发布: 分页的列表, 点行看详情, 长按删除, "发布" 去发布房源 */
public class MyReleaseTest extends UiDriver {

	static ListView list(Activity mine) {
		return ((PullToRefreshListView) mine.findViewById(R.id.myrelease_list)).getRefreshableView();
	}

	/** 行数 (不算头部) */
	static int rows(Activity mine) {
		// Subtracting the single header gives 0 for an empty list, as noReleasesSaysSo asserts.
		return list(mine).getAdapter().getCount() - 1;
	}

	/** 第 i 行的 名称 价格 户型 状态 时间 */
	static List<String> row(Activity mine, int i) {
		return rowTexts(list(mine), i + 1);
	}

	/** 首页 → 用户中心 → 我的二手房 (先登录) */
	static MySecondHouseActivtiy openHub() {
		login();
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.second_house_layout);
		return follow(account, MySecondHouseActivtiy.class);
	}

	/** 我的二手房 → 我的发布, 等第一页 */
	static MyReleaseActivtiy openMine(int expectedRows) {
		MySecondHouseActivtiy hub = openHub();
		click(hub, R.id.my_release_layout);
		MyReleaseActivtiy mine = follow(hub, MyReleaseActivtiy.class);
		// Returns only once the first page shows the expected number of rows, so callers can read
		// rows at once.
		waitFor("my releases", () -> rows(mine) == expectedRows);
		return mine;
	}

	/** 长按第 i 行, 它打开的对话框 */
	static AlertDialog longPress(Activity mine, int i) {
		longPressRow(list(mine), i + 1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void myReleasesOpenDeleteAndPublish() {
		MyReleaseActivtiy mine = openMine(2);
		// Columns are name, price, layout, status and time; row 0 is 蛇口花园 (house 214).
		assertEquals(Arrays.asList("蛇口花园", "290", "2室1厅1卫", "已发布", "2024-07-14 10:13:00"), row(mine, 0));
		assertEquals("景田小区", row(mine, 1).get(0));

		ListView list = list(mine);
		// Position 1 is the first house after the header.
		list.performItemClick(rowView(list, 1), 1, 1);
		SecondDetailActivity detail = follow(mine, SecondDetailActivity.class);
		assertEquals(214, detail.getIntent().getSerializableExtra("houseId"));
		waitFor("detail", () -> "蛇口花园".equals(text(detail, R.id.tv_house_name)));

		// Row 1 is house 213; the dialog's delete_all button reads as cancel, while delete removes
		// the row from both the list and the store.
		AlertDialog dialog = longPress(mine, 1);
		assertEquals("取消", text(dialog, R.id.delete_all));
		dialog.getWindow().findViewById(R.id.delete).performClick();
		waitFor("row gone", () -> rows(mine) == 1);
		assertEquals("蛇口花园", row(mine, 0).get(0));
		assertNull(api().store.find("secondhouses", "hid", "213"));

		click(mine, R.id.add_aotu_but);
		follow(mine, PublishHouseActivtiy.class);
	}

	@Test
	public void cancelKeepsTheRowAndPagesLoadOnPullUp() {
		// 用户 1 再有 11 套: 共 13 套, 一页 10 套
		for (int i = 0; i < 11; i++) {
			// Eleven copies of house 213 with ids 300 to 310 give user 1 thirteen houses: ten on
			// page 1 and three on page 2.
			JsonObject copy = api().store.find("secondhouses", "hid", "213").deepCopy();
			copy.addProperty("hid", 300 + i);
			copy.addProperty("name", "景田小区" + i);
			api().store.table("secondhouses").add(copy);
		}
		MyReleaseActivtiy mine = openMine(10);
		// The last copy added, number 10, is listed first.
		assertEquals("景田小区10", row(mine, 0).get(0));
		pullList((PullToRefreshListView) mine.findViewById(R.id.myrelease_list), false);
		waitFor("page 2", () -> rows(mine) == 13);
		// Page 2 continues the order: copy 0, then the two houses that were there from the start.
		assertEquals(Arrays.asList("景田小区0", "蛇口花园", "景田小区"),
				Arrays.asList(row(mine, 10).get(0), row(mine, 11).get(0), row(mine, 12).get(0)));

		AlertDialog dialog = longPress(mine, 11);
		// delete_all acts as cancel: after the idle, the list and the store still hold thirteen
		// houses for user 1.
		dialog.getWindow().findViewById(R.id.delete_all).performClick();
		idleFor(500);
		assertEquals(13, rows(mine));
		assertEquals(13, api().store.rows("secondhouses", h -> h.get("uid").getAsInt() == 1).size());
	}

	@Test
	public void noReleasesSaysSo() {
		login("13800000002", "123456");
		// User 2 has no releases; the screen is launched directly after login and shows the empty
		// layout with zero rows.
		MyReleaseActivtiy mine = launch(MyReleaseActivtiy.class);
		waitFor("empty view", () -> mine.findViewById(R.id.no_release_layout).getVisibility() == View.VISIBLE);
		assertEquals("您还没有发布任何房源", text(mine, R.id.tv_no_data));
		assertEquals(0, rows(mine));
	}
}
