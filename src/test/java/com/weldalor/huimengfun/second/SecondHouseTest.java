/*
 * Walks the second-hand screens from the home screen: the paged and filtered list, search by name
 * and by condition through the shared search screens, the detail screen with its average price,
 * contact and dialling, and the description and gallery screens. openList checks that the list
 * opens with dataType 2 and waits for ten rows, while openDetail and detail launch the detail
 * screen directly with a house id. detailBranches edits records in api().store before launching,
 * so each case reads the changed house.
 */
package com.weldalor.huimengfun.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchResultActivity;
import com.weldalor.huimengfun.ui.second.SecondDescActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;
import com.weldalor.huimengfun.ui.second.SecondGalleryActivity;
import com.weldalor.huimengfun.ui.second.SecondListAcitiy;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** 二手房: 列表、搜索、详情、描述、相册, 从首页一路点过去 */
public class SecondHouseTest extends UiDriver {

	/** 列表的行数 (不算头部) */
	static int rows(android.app.Activity screen) {
		return rowCount(pullRefreshList(screen));
	}

	/** 点筛选栏的一项, 在弹出的列表里选第 index 项 */
	static void filter(SecondListAcitiy screen, int tab, int index) {
		click(screen, tab);
		// The filter options sit in a PopupWindow whose content view is a ListView.
		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		ListView options = (ListView) pop.getContentView();
		// No row view is passed; the pick goes by position alone, and the pop-up must close
		// afterwards.
		options.performItemClick(null, index, index);
		assertFalse(pop.isShowing());
		idleFor(10);
	}

	static SecondListAcitiy openList() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_sec_house);
		SecondListAcitiy screen = follow(home, SecondListAcitiy.class);
		assertEquals(2, screen.getIntent().getSerializableExtra("dataType"));
		waitFor("第一页", () -> rows(screen) == 10);
		return screen;
	}

	@Test
	public void secondHandList() {
		SecondListAcitiy screen = openList();
		// Fourteen houses in all: ten on page 1 and four on page 2.
		waitFor("套数", () -> text(screen, R.id.tv_host_house).equals("共有14套二手房"));
		// 新发布的在前
		assertTrue(texts(pullRefreshList(screen)).containsAll(Arrays.asList("近地铁 两房出售", "蛇口花园  2室  66平米", "290万")));
		// 上拉: 第二页的 4 套接在后面; 下拉: 回到第一页
		pullList(pullRefreshList(screen), false);
		waitFor("第二页", () -> rows(screen) == 14);
		pullList(pullRefreshList(screen), true);
		waitFor("下拉刷新", () -> rows(screen) == 10);
		// 价格 500-800万, 区域 南山区 → 南山学府苑
		filter(screen, R.id.ll_price, 5);
		waitFor("按价格", () -> rows(screen) == 2);
		filter(screen, R.id.ll_area, 2);
		waitFor("按区域", () -> rows(screen) == 1);
		assertEquals("筛选条件：500-800万 | 南山区", text(screen, R.id.tv_condition));
		// 再加 用途 别墅: 没有 → 空视图
		filter(screen, R.id.ll_purpose, 3);
		waitFor("空视图", () -> screen.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
		assertEquals("暂无符合条件的楼盘", text(screen, R.id.tv_no_data));
		click(screen, R.id.btn_reset_confitoin);
		// Reset must both bring back ten rows and hide the empty view.
		waitFor("重置", () -> rows(screen) == 10 && screen.findViewById(R.id.ll_empty_view).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_host_house).getVisibility());
		// 点一行 → 详情
		ListView lv = pullRefreshList(screen).getRefreshableView();
		// getChildAt counts only rendered children, so the first visible position is subtracted to
		// reach adapter position 2, which is house 213.
		lv.performItemClick(lv.getChildAt(2 - lv.getFirstVisiblePosition()), 2, 2);
		SecondDetailActivity detail = follow(screen, SecondDetailActivity.class);
		assertEquals(213, detail.getIntent().getSerializableExtra("houseId"));
	}

	/** 列表的搜索框 → 按名称, 再按条件; 结果的一行 → 详情 */
	@Test
	public void searchSecondHand() {
		SecondListAcitiy screen = openList();
		click(screen, R.id.tv_search);
		NewHouseSearchActivity search = follow(screen, NewHouseSearchActivity.class);
		type(search, R.id.et_search_name, "花园");
		click(search, R.id.btn_search_name);
		NewHouseSearchResultActivity byName = follow(search, NewHouseSearchResultActivity.class);
		// A name search from the second-hand list finds five rows.
		waitFor("按名称", () -> rows(byName) == 5);
		assertTrue(texts(pullRefreshList(byName)).contains("独栋别墅 带花园"));

		// 清掉名称, 按条件: 三室
		type(search, R.id.et_search_name, "");
		// The room row gets its click listener only after the search configuration loads.
		waitFor("配置", () -> search.findViewById(R.id.ll_room_count).hasOnClickListeners());
		click(search, R.id.ll_room_count);
		// Room dialog item 3 shows as three rooms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("三室", text(search, R.id.room_count_text));
		click(search, R.id.btn_search_condition);
		NewHouseSearchResultActivity byRoom = follow(search, NewHouseSearchResultActivity.class);
		waitFor("按条件", () -> rows(byRoom) == 4);
		// Position 4, with no row view, opens house 201.
		pullRefreshList(byRoom).getRefreshableView().performItemClick(null, 4, 4);
		SecondDetailActivity detail = follow(byRoom, SecondDetailActivity.class);
		assertEquals(201, detail.getIntent().getSerializableExtra("houseId"));
	}

	/** 列表点进来的详情 (同样的 Intent): 香蜜湖花园 */
	static SecondDetailActivity openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondDetailActivity.class);
		intent.putExtra("houseId", 201);
		// The thumbnail extra is the image address api() gives for the house's thumbnail, as the
		// list passes it.
		intent.putExtra("houseThumbPic", api().image("s201_thumb"));
		SecondDetailActivity detail = launch(SecondDetailActivity.class, intent);
		waitFor("详情", () -> text(detail, R.id.tv_house_name).equals("香蜜湖花园"));
		idleFor(100);
		return detail;
	}

	@Test
	public void detail() {
		SecondDetailActivity detail = openDetail();
		// Two pictures give two gallery pages, and the no-data image stays hidden.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_gallery)).getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.im_no_data).getVisibility());
		assertEquals("香蜜湖旁满五唯一 南北通透", text(detail, R.id.tv_hot_title));
		assertEquals("560万", text(detail, R.id.tv_total_price));
		// 560万 × 10000 / 128平米
		assertEquals("（43750元/平米）", text(detail, R.id.tv_average_price));
		assertEquals("户型：3室2厅2卫", text(detail, R.id.tv_room));
		assertEquals("面积：128平米", text(detail, R.id.tv_build_area));
		assertEquals("类型：普通住宅", text(detail, R.id.tv_channel));
		String desc = text(detail, R.id.tv_house_desc);
		// The short description starts with the text's opening, ends in an ellipsis without the
		// closing sentence and takes at most ten lines.
		assertTrue(desc, desc.startsWith("香蜜湖花园，福田区") && desc.endsWith("...") && !desc.contains("价格可谈"));
		assertTrue(((TextView) detail.findViewById(R.id.tv_house_desc)).getLineCount() <= 10);
		assertEquals("深圳福田区香蜜湖花园", text(detail, R.id.tv_address));
		assertEquals("王先生", text(detail, R.id.tv_contact));
		// 电话 → 确认 → 拨号
		click(detail, R.id.ll_dial);
		Dialog confirm = lastDialog();
		assertEquals("确定拨打 13800130201 吗？", text(confirm, R.id.tvLgAlertDialogMsg));
		confirm.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800130201", call.getDataString());
		click(detail, R.id.btn_loan_calc);
		follow(detail, LoanCalcActivity.class);
	}

	@Test
	public void description() {
		SecondDetailActivity detail = openDetail();
		click(detail, R.id.ll_house_desc);
		SecondDescActivity desc = follow(detail, SecondDescActivity.class);
		String text = text(desc, R.id.tv_house_desc);
		// The description screen shows the full text, down to the closing sentence that the detail
		// screen cut off.
		assertTrue(text, text.startsWith("香蜜湖花园，福田区") && text.trim().endsWith("业主诚心出售，价格可谈。"));
	}

	/** 翻到第二张图点一下 → 相册从第二张开始 */
	@Test
	public void gallery() {
		SecondDetailActivity detail = openDetail();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_gallery);
		// After the pager settles on page 1, clicking that page opens the gallery at index 1,
		// shown as picture 2 of 2.
		pager.setCurrentItem(1);
		idleFor(500);
		View second = pager.findViewWithTag(2011);
		second.performClick();
		SecondGalleryActivity gallery = follow(detail, SecondGalleryActivity.class);
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.vp_gallery)).getCurrentItem());
		assertEquals("2", text(gallery, R.id.tv_gallery_cur_index));
		assertEquals("2", text(gallery, R.id.tv_gallery_count));
	}

	/** 详情的分支: 均价取整; 没价格、没电话、没描述、没图; 有电话没联系人; 没面积不算均价; 房源不存在 */
	@Test
	public void detailBranches() {
		// House 203 loses its price, phone, description and pictures; 205 loses its contact, and
		// 207 gets an area of 0.
		JsonObject bare = api().store.find("secondhouses", "hid", "203");
		for (String field : new String[] { "totalPrice", "phone", "describe" }) {
			bare.addProperty(field, "");
		}
		bare.add("pic_header", new JsonArray());
		api().store.find("secondhouses", "hid", "205").addProperty("contact", "");
		api().store.find("secondhouses", "hid", "207").addProperty("buildingArea", "0");

		SecondDetailActivity d202 = detail(202);
		// 150万 × 10000 / 62 = 24193.5
		assertEquals("（24193元/平米）", text(d202, R.id.tv_average_price));

		SecondDetailActivity d203 = detail(203);
		// Without a price the inner price turns INVISIBLE and the empty-price label shows.
		assertEquals(View.INVISIBLE, d203.findViewById(R.id.ll_inner_price).getVisibility());
		assertEquals(View.VISIBLE, d203.findViewById(R.id.tv_empty_price).getVisibility());
		// Without a phone the dial row and its divider hide; without a description its row hides;
		// without pictures the no-data image shows.
		assertEquals(View.GONE, d203.findViewById(R.id.ll_dial).getVisibility());
		assertEquals(View.GONE, d203.findViewById(R.id.view_divide).getVisibility());
		assertEquals(View.GONE, d203.findViewById(R.id.ll_house_desc).getVisibility());
		assertEquals(View.VISIBLE, d203.findViewById(R.id.im_no_data).getVisibility());

		SecondDetailActivity d205 = detail(205);
		assertEquals(View.VISIBLE, d205.findViewById(R.id.ll_dial).getVisibility());
		// With a phone but no contact, dialling stays and the contact row hides.
		assertEquals(View.GONE, d205.findViewById(R.id.ll_contact).getVisibility());

		SecondDetailActivity d207 = detail(207);
		// An area of 0 hides the average price and shows the area as not available.
		assertEquals(View.GONE, d207.findViewById(R.id.tv_average_price).getVisibility());
		assertEquals("面积：暂无", text(d207, R.id.tv_build_area));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondDetailActivity.class);
		// An unknown id toasts that the house does not exist.
		intent.putExtra("houseId", 999);
		launch(SecondDetailActivity.class, intent);
		waitFor("不存在", () -> "房源不存在".equals(lastToast()));
	}

	static SecondDetailActivity detail(int hid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondDetailActivity.class);
		intent.putExtra("houseId", hid);
		SecondDetailActivity detail = launch(SecondDetailActivity.class, intent);
		// Waits for the channel text rather than the name, which differs for each house.
		waitFor("详情 " + hid, () -> text(detail, R.id.tv_channel).length() > 0);
		return detail;
	}
}
