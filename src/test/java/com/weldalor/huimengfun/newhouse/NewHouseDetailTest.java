/*
 * Tests the new-house detail screen and the screens it leads to: calling, floor plans, price
 * chart, designers, map, loans, favourites, group-buy signup, the photo gallery and news. Most
 * tests reach the detail the way a user does, through openDetail, which starts the app, opens the
 * new-house list and clicks the house's row. The last test launches details directly with
 * detailIntent for houses whose data is thin. Checks read view text and visibility, the intents
 * the detail starts, the local favourite table and the rows in the test API's store.
 */
package com.weldalor.huimengfun.newhouse;

import static com.weldalor.huimengfun.newhouse.NewHouseListTest.hids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.weldalor.core.view.graphview.HMFunLineGraphView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.designer.DesignerDetailActivity;
import com.weldalor.huimengfun.ui.designer.DesignerRankingActivity;
import com.weldalor.huimengfun.ui.groupon.GoOrLoanSignupActivity;
import com.weldalor.huimengfun.ui.loan.SmallLoanActivtiy;
import com.weldalor.huimengfun.ui.newhouse.HouseLocationMapActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseGalleryActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseNewsActivity;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 新房详情, 团购报名, 相册, 资讯 */
public class NewHouseDetailTest extends UiDriver {

	@Test
	public void detailShowsTheHouseAndLeadsOn() {
		NewHouseDetailActivity detail = openDetail(1);
		assertEquals("86000", text(detail, R.id.tv_current_price));
		assertEquals("元/㎡", text(detail, R.id.tv_price_unit));
		assertEquals("2024-06-07", text(detail, R.id.tv_sale_date1));
		assertEquals("2026-12-30", text(detail, R.id.tv_live_date));
		assertEquals("香蜜湖壹号加推新房源", text(detail, R.id.tv_lasted_news));
		assertEquals("住宅", text(detail, R.id.tv_property));
		assertEquals("高层", text(detail, R.id.tv_build_type));
		assertEquals("27%", text(detail, R.id.tv_greenRatio));
		assertEquals("保利发展", text(detail, R.id.tv_developer));
		assertEquals("福田区香蜜路300号", text(detail, R.id.tv_address));
		// House 1 has two pages in its header gallery.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_gallery)).getAdapter().getCount());
		// 周边: 地图检索的替身没有结果
		assertEquals("", text(detail, R.id.tv_transit));
		assertEquals("", text(detail, R.id.tv_school));

		// 电话 → 确认 → 拨号
		assertEquals("4003994557 转 534", text(detail, R.id.tv_telphone));
		click(detail, R.id.ll_dial);
		lastDialog().findViewById(R.id.btnLgAlertDialogPositive).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// After confirming, the detail places a call intent; the extension follows a comma in the
		// number, so "4003994557 转 534" becomes tel:4003994557,534.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4003994557,534", call.getDataString());

		// 户型图: 去掉"楼盘名+户型"前缀; 点一个打开相册
		ViewGroup plans = (ViewGroup) detail.findViewById(R.id.llv_hxin);
		assertEquals(3, plans.getChildCount());
		assertEquals("B 四室两厅两卫 138㎡", text(plans.getChildAt(1), R.id.tv_huixn_intro));
		plans.getChildAt(1).performClick();
		// The tapped plan's id, 111, goes to the gallery as huxinId.
		assertEquals(111, startedIntent(detail, NewHouseGalleryActivity.class).getSerializableExtra("huxinId"));

		// 价格走势: 滚到可见时才画
		HMFunLineGraphView graph = (HMFunLineGraphView) detail.findViewById(R.id.hlg_graphView);
		waitFor("price chart", () -> detail.findViewById(R.id.ll_price_chart).getVisibility() == View.VISIBLE);
		// The test sees the chart being drawn by counting the graph's children: zero before
		// scrollTo and one after.
		assertEquals(0, graph.getChildCount());
		scrollTo(detail, R.id.ll_price_chart);
		assertEquals(1, graph.getChildCount());

		// 设计师, 更多, 地图, 贷款
		ViewGroup designers = (ViewGroup) detail.findViewById(R.id.llv_desinger);
		assertEquals(3, designers.getChildCount());
		designers.getChildAt(0).performClick();
		startedIntent(detail, DesignerDetailActivity.class);
		click(detail, R.id.rl_more_designer);
		startedIntent(detail, DesignerRankingActivity.class);
		click(detail, R.id.ll_map_layout);
		// The map image sends -1 as initLocationPOI, matching the map-image entry that selects no
		// tab in the location-map test.
		assertEquals(-1, startedIntent(detail, HouseLocationMapActivity.class).getSerializableExtra("initLocationPOI"));
		click(detail, R.id.btn_loan_calc);
		startedIntent(detail, LoanCalcActivity.class);
		click(detail, R.id.btn_loan);
		startedIntent(detail, SmallLoanActivtiy.class);

		// 收藏 / 取消收藏 (本地表 favourite)
		DBManager db = new DBManager(detail);
		click(detail, R.id.btn_favorite);
		assertEquals("收藏成功", lastToast());
		assertTrue(db.isFavourite(1));
		// A second click turns the favourite back off.
		click(detail, R.id.btn_favorite);
		assertEquals("已取消收藏", lastToast());
		assertEquals(false, db.isFavourite(1));
		db.close();
	}

	@Test
	public void grouponSignupFromTheDetail() {
		// 未登录: 打开报名表
		NewHouseDetailActivity detail = openDetail(1);
		assertEquals("立即报名", text(detail, R.id.btn_go_join));
		click(detail, R.id.btn_go_join);
		// Without a login, the button opens the signup form with groupon id 1.
		assertEquals(1, startedIntent(detail, GoOrLoanSignupActivity.class).getSerializableExtra("grouponId"));

		// 登录后: 直接报名, 按钮变"已报名", 人数 +1, 发广播; 再看详情仍是已报名
		login();
		NewHouseDetailActivity mine = openDetail(1);
		// The count starts at 3, so a signup must raise it to 4.
		assertEquals("3", text(mine, R.id.tv_go_join_count));
		click(mine, R.id.btn_go_join);
		waitFor("signed", () -> text(mine, R.id.btn_go_join).equals("已报名"));
		assertEquals("4", text(mine, R.id.tv_go_join_count));
		assertEquals("报名成功", lastToast());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.weldalor.huimengfun.grouponSignup", sent.get(sent.size() - 1).getAction());
		// The default of -1 makes a missing grouponId extra fail the check.
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("grouponId", -1));
		// Exactly one signup row for that phone in the store shows the signup was sent once.
		assertEquals(1, api().store.rows("signups", s -> s.get("phone").getAsString().equals("13800000001")).size());
		NewHouseDetailActivity later = openDetail(1);
		assertEquals("已报名", text(later, R.id.btn_go_join));
		assertEquals("4", text(later, R.id.tv_go_join_count));
	}

	@Test
	public void galleryOpensAtThePlanAndFollowsTheGroups() {
		NewHouseDetailActivity detail = openDetail(1);
		((ViewGroup) detail.findViewById(R.id.llv_hxin)).getChildAt(1).performClick();
		NewHouseGalleryActivity gallery = follow(detail, NewHouseGalleryActivity.class);
		waitFor("photos", () -> text(gallery, R.id.tv_gallery_count).equals("8"));
		// Plan child 1 opens the gallery at photo 2 of 8, with the layout group checked.
		assertEquals("2", text(gallery, R.id.tv_gallery_cur_index));
		assertTrue(((RadioButton) gallery.findViewById(R.id.tv_layout)).isChecked());
		// 效果图 → 它的第一张 (第 5 张)
		click(gallery, R.id.tv_effect);
		assertEquals("5", text(gallery, R.id.tv_gallery_cur_index));
		// The counter counts from 1 and the pager from 0, so photo 5 is item 4.
		assertEquals(4, ((ViewPager) gallery.findViewById(R.id.vp_gallery)).getCurrentItem());
		// 翻到第 4 张 → 样板间
		((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(3);
		// Idles so that the page change can update the counter and the checked group.
		idleFor(500);
		assertEquals("4", text(gallery, R.id.tv_gallery_cur_index));
		// Paging to item 3, photo 4, checks the model-room group, so the group follows the page.
		assertTrue(((RadioButton) gallery.findViewById(R.id.tv_model)).isChecked());
	}

	@Test
	public void newsShowDateAndContent() {
		NewHouseDetailActivity detail = openDetail(1);
		click(detail, R.id.ll_news);
		NewHouseNewsActivity news = follow(detail, NewHouseNewsActivity.class);
		ListView rows = (ListView) news.findViewById(R.id.lv_news);
		// Waits for two rows to be drawn, then reads them newest first.
		waitFor("news", () -> rows.getChildCount() == 2);
		assertEquals("2024-08-02", text(rows.getChildAt(0), R.id.tv_date));
		assertEquals("2024-05-21", text(rows.getChildAt(1), R.id.tv_date));
		String content = text(rows.getChildAt(1), R.id.tv_news_content);
		assertEquals("香蜜湖壹号主体结构已封顶，园林景观施工中。", content.trim());
	}

	@Test
	public void houseWithLessShowsLess() {
		// 7 香蜜湖别墅: 无价格, 无资讯, 只有一张户型图和效果图
		startApp();
		// Launched directly, skipping the list, with the intent detailIntent builds.
		NewHouseDetailActivity detail = launch(NewHouseDetailActivity.class, detailIntent(7));
		waitFor("detail", () -> text(detail, R.id.tv_house_name).equals("香蜜湖别墅"));
		// Without a price the price block is INVISIBLE, not GONE, and the empty-price text shows
		// instead.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_inner_price).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_empty_price).getVisibility());
		assertEquals("暂无", text(detail, R.id.tv_lasted_news));
		((ViewGroup) detail.findViewById(R.id.llv_hxin)).getChildAt(0).performClick();
		NewHouseGalleryActivity gallery = follow(detail, NewHouseGalleryActivity.class);
		waitFor("photos", () -> text(gallery, R.id.tv_gallery_count).equals("3"));
		// With three photos, only the effect group gets a tab; the model and real tabs are gone.
		assertEquals(View.GONE, gallery.findViewById(R.id.tv_model).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.tv_real).getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_effect).getVisibility());

		// 20 没有电话: 无拨号行; 25 没有坐标: 点地图只提示
		NewHouseDetailActivity noPhone = launch(NewHouseDetailActivity.class, detailIntent(20));
		// A non-empty name shows that the detail has loaded.
		waitFor("detail 20", () -> text(noPhone, R.id.tv_house_name).length() > 0);
		assertEquals(View.GONE, noPhone.findViewById(R.id.ll_dial).getVisibility());
		NewHouseDetailActivity noPlace = launch(NewHouseDetailActivity.class, detailIntent(25));
		waitFor("detail 25", () -> text(noPlace, R.id.tv_house_name).length() > 0);
		click(noPlace, R.id.ll_map_layout);
		assertEquals("该楼盘暂无位置信息", lastToast());
		// Without coordinates the map click only shows a toast and starts nothing.
		assertEquals(null, shadowOf(noPlace).getNextStartedActivity());
	}

	/** The intent a list row builds for the detail. */
	static Intent detailIntent(int hid) {
		// The thumbnail is empty, unlike open in the location-map test, which passes an image URL.
		return new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("houseId", hid)
				.putExtra("houseThumbPic", "");
	}

	/** Home → new houses → the row of that house → its detail, loaded. */
	static NewHouseDetailActivity openDetail(int hid) {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_new_house);
		NewHouseListActivity list = follow(home, NewHouseListActivity.class);
		waitFor("list", () -> hids(list).contains(hid));
		ListView rows = pullRefreshList(list).getRefreshableView();
		// hids gives data order; adding the header count turns it into a ListView position, so
		// index 0 under one header is position 1.
		int position = hids(list).indexOf(hid) + rows.getHeaderViewsCount();
		// The position is passed as the row id too.
		rows.performItemClick(rowView(rows, position), position, position);
		NewHouseDetailActivity detail = follow(list, NewHouseDetailActivity.class);
		waitFor("detail", () -> text(detail, R.id.tv_house_name).length() > 0);
		return detail;
	}

	/** Scrolls the detail until the view's top is at the top of the screen. */
	static void scrollTo(Activity activity, int id) {
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.sv_detail);
		int top = 0;
		// Adds each view's top on the way up to the scroll view, which gives the view's offset
		// inside the scrolled content; the loop assumes the view sits inside sv_detail.
		for (View v = activity.findViewById(id); v != scroll; v = (View) v.getParent()) {
			top += v.getTop();
		}
		scroll.scrollTo(0, top);
		// Idles briefly so the scroll's effects settle before the caller checks them.
		idleFor(100);
	}
}
