/*
 * Fills in and submits the second-hand publish form, reached through the hub, and checks what
 * reaches the store and the lists. openForm waits for three loads before any field is touched: the
 * region lists and the option lists (each seen as a click listener on its row) and the user info
 * (seen as no loading dialog left showing). pick drives the wheel dialogs, facilities the
 * multi-choice dialog, address the address sub-page and choose the image chooser, whose answer
 * comes from the media helper installed before each test. The tests cover a full publish, the
 * order in which the form's checks fire, picture limits and a district wheel that follows the
 * chosen city.
 */
package com.weldalor.huimengfun.publish;

import static com.weldalor.huimengfun.MediaStoreStandIn.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldalor.core.view.wheel.WheelView;
import com.weldalor.huimengfun.MediaStoreStandIn;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.model.SecondBaseInfo;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;
import com.weldalor.huimengfun.ui.second.SecondListAcitiy;
import com.weldalor.huimengfun.ui.user.second.MyReleaseActivtiy;
import com.weldalor.huimengfun.ui.user.second.MySecondHouseActivtiy;
import com.weldalor.huimengfun.ui.user.second.PublishHouseActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** 发布二手房: 表单的三次加载、各个选项、地址子页、图片、检查的顺序, 提交后到我的发布 */
public class PublishHouseTest extends UiDriver {

	@Before
	public void media() {
		// Runs before every test because choose answers the chooser through
		// MediaStoreStandIn.answerPick.
		MediaStoreStandIn.install();
	}

	/** 点上传, 在图库里选中这个文件: 图库答回它在媒体库里的地址 */
	static void choose(PublishHouseActivtiy form, File file) {
		click(form, R.id.upload_but);
		// The upload button must start a GET_CONTENT request for images; the test takes that
		// intent and answers it with the file.
		Intent asked = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		MediaStoreStandIn.answerPick(form, asked, file);
	}

	static int pictures(PublishHouseActivtiy form) {
		// Counts the thumbnails in the picture grid, that is, the pictures attached so far.
		return ((GridView) form.findViewById(R.id.house_pic_grid)).getAdapter().getCount();
	}

	/** 我的二手房 → 发布房源, 等用户资料、省市区和选项都到了 */
	static PublishHouseActivtiy openForm() {
		MySecondHouseActivtiy hub = MyReleaseTest.openHub();
		click(hub, R.id.publishing_houses_layout);
		PublishHouseActivtiy form = follow(hub, PublishHouseActivtiy.class);
		// Each row gets its click listener only after its data arrives, so both the region row and
		// the option row are checked.
		waitFor("form data", () -> form.findViewById(R.id.province_layout).hasOnClickListeners()
				&& form.findViewById(R.id.property_layout).hasOnClickListeners());
		// 用户资料 (建成年份的轮子) 也到了: 载入的对话框都关了
		waitFor("user info", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return form;
	}

	/** 点开一个选项的轮子, 依次转到这些位置 (-1 不转), 按确定 */
	static void pick(PublishHouseActivtiy form, int layout, int... items) {
		click(form, layout);
		// The dialog the click opened must be showing before its wheels are turned.
		Dialog dialog = lastDialog();
		assertTrue(dialog.isShowing());
		int[] wheels = { R.id.registerBirthdayWheelView1, R.id.registerBirthdayWheelView2, R.id.registerBirthdayWheelView3 };
		for (int i = 0; i < items.length; i++) {
			// A negative entry leaves its wheel as it is, and wheels beyond the given entries are
			// not touched, so pick(form, layout) confirms the defaults.
			if (items[i] >= 0) {
				((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
			}
		}
		dialog.findViewById(R.id.btnWheelConfirm).performClick();
		idleFor(0);
	}

	/** 配套设施: 勾这些项, 按确定 */
	static void facilities(PublishHouseActivtiy form, int... items) {
		click(form, R.id.supporting_facilities_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int item : items) {
			// Each index toggles that item; facilities(form) with no indexes confirms with nothing
			// ticked.
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
	}

	/** 地址子页: 填详细地址, 按返回 */
	static void address(PublishHouseActivtiy form, String text) {
		click(form, R.id.address_layout);
		// The address sub-page shows inside the same activity; its back button returns to the base
		// form only when an address was typed.
		assertEquals(View.VISIBLE, form.findViewById(R.id.house_address).getVisibility());
		type(form, R.id.exact_address, text);
		click(form, R.id.btn_address_left);
	}

	static String commit(PublishHouseActivtiy form) {
		click(form, R.id.commit_but);
		// Returns the toast the commit raised, which is how each check's message is read.
		return lastToast();
	}

	@Test
	public void publishedHouseIsStoredUnderTheUserAndListed() throws IOException {
		PublishHouseActivtiy form = openForm();
		// The phone field starts filled with the logged-in user's number.
		assertEquals("13800000001", text(form, R.id.phone_edit));
		File front = picture("front.png", 3000);
		File kitchen = picture("kitchen.png", 5000);
		choose(form, front);
		choose(form, kitchen);
		assertEquals(2, pictures(form));

		type(form, R.id.subdistrict_edit, "海月花园");
		type(form, R.id.selling_price_edit, "320");
		type(form, R.id.square_edit, "88");
		// Wheel indexes 2, 2, 0 give the three labels asserted next.
		pick(form, R.id.room_layout, 2, 2, 0);
		assertEquals(Arrays.asList("三室", "两厅", "一卫"),
				Arrays.asList(text(form, R.id.rooms_text_value), text(form, R.id.hall_text_value), text(form, R.id.toil_text_value)));
		type(form, R.id.floor_edit, "6");
		type(form, R.id.highest_floors_edit, "18");
		pick(form, R.id.property_layout, 0);
		pick(form, R.id.decoration_type_layout, 2);
		pick(form, R.id.orientations_layout, 4);
		// Year index 2008 - 1900 = 108 shows 2008, so the year wheel starts at 1900.
		pick(form, R.id.year_layout, 2008 - 1900, 4, 0);
		assertEquals("2008", text(form, R.id.year_edit));
		pick(form, R.id.nature_layout, 0);
		// Ticked items 0 and 3 are joined with a comma.
		facilities(form, 0, 3);
		assertEquals("电梯,宽带", text(form, R.id.supporting_facilities_edit));
		// Province 3, city 0 and district 1 give the region labels asserted next.
		pick(form, R.id.province_layout, 3, 0, 1);
		assertEquals(Arrays.asList("广东", "深圳", "南山区"),
				Arrays.asList(text(form, R.id.province_edit), text(form, R.id.city_edit), text(form, R.id.street_edit)));
		address(form, "深圳南山区海月路8号");
		assertEquals("深圳南山区海月路8号", text(form, R.id.address_edit));
		type(form, R.id.headline_edit, "海景三房 拎包入住");
		type(form, R.id.listing_description_edit, "业主自住, 诚心出售");
		type(form, R.id.contacts_edit, "赵先生");
		// A valid commit opens my releases and finishes the form.
		click(form, R.id.commit_but);

		MyReleaseActivtiy mine = follow(form, MyReleaseActivtiy.class);
		assertTrue(form.isFinishing());
		// The new house joins user 1's two and is listed first.
		waitFor("my releases", () -> MyReleaseTest.rows(mine) == 3);
		assertEquals(Arrays.asList("海月花园", "320", "3室2厅1卫", "已发布"), MyReleaseTest.row(mine, 0).subList(0, 4));

		// Region choices are stored as ids, while the other choices are stored as their labels;
		// floor and total floor are stored together as "6/18层".
		JsonObject house = api().store.find("secondhouses", "name", "海月花园");
		assertEquals(1, house.get("uid").getAsInt());
		assertEquals(Arrays.asList("19", "77", "2", "1"), Arrays.asList(house.get("pid").getAsString(),
				house.get("cid").getAsString(), house.get("aid").getAsString(), house.get("type").getAsString()));
		assertEquals(Arrays.asList("海景三房 拎包入住", "88", "6/18层", "精装修", "商品房", "南北", "2008", "电梯,宽带",
				"深圳南山区海月路8号", "13800000001", "赵先生", "业主自住, 诚心出售"),
				Arrays.asList(house.get("hotTitle").getAsString(), house.get("buildingArea").getAsString(),
						house.get("whatFloor").getAsString(), house.get("fixStatus").getAsString(),
						house.get("right").getAsString(), house.get("towards").getAsString(),
						house.get("buildTime").getAsString(), house.get("facility").getAsString(),
						house.get("address").getAsString(), house.get("phone").getAsString(),
						house.get("contact").getAsString(), house.get("describe").getAsString()));
		JsonArray pics = house.getAsJsonArray("pic_header");
		assertEquals(2, pics.size());
		// Each stored picture address is downloaded and compared byte for byte with the chosen
		// file, in the order chosen.
		assertArrayEquals(Files.readAllBytes(front.toPath()), download(pics.get(0).getAsJsonObject().get("pic").getAsString()));
		assertArrayEquals(Files.readAllBytes(kitchen.toPath()), download(pics.get(1).getAsJsonObject().get("pic").getAsString()));

		// 详情里是发布的内容; 城市的二手房列表里它在最前
		ListView rows = MyReleaseTest.list(mine);
		// Position 1 is the first house after the header, the one just published.
		rows.performItemClick(rowView(rows, 1), 1, 1);
		SecondDetailActivity detail = follow(mine, SecondDetailActivity.class);
		waitFor("detail", () -> "海景三房 拎包入住".equals(text(detail, R.id.tv_hot_title)));
		assertTrue(text(detail, R.id.tv_room).contains("3室2厅1卫"));
		// A fresh home screen opens the city's second-hand list, where item 1, the first after the
		// header, is the new house.
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_sec_house);
		ListView houses = pullRefreshList(follow(home, SecondListAcitiy.class)).getRefreshableView();
		waitFor("city list", () -> houses.getAdapter().getCount() > 1);
		assertEquals("海月花园", ((SecondBaseInfo) houses.getAdapter().getItem(1)).getName());
	}

	@Test
	public void formChecksEachFieldInOrder() throws IOException {
		PublishHouseActivtiy form = openForm();
		// The phone filled in from the user is cleared so that the phone checks can be reached
		// later.
		type(form, R.id.phone_edit, "");
		// Each commit shows only the first failing check; fixing fields one by one shows the
		// order: typed fields, phone format, wheel choices, facilities, address, then the floor
		// comparison.
		assertEquals("请输入小区名称", commit(form));
		type(form, R.id.subdistrict_edit, "海月花园");
		assertEquals("请输入售价", commit(form));
		type(form, R.id.selling_price_edit, "320");
		assertEquals("请输入面积", commit(form));
		type(form, R.id.square_edit, "88");
		assertEquals("请输入所在楼层", commit(form));
		// Floor 12 over a total of 10 passes each field's own check; the comparison fires only
		// after the address.
		type(form, R.id.floor_edit, "12");
		assertEquals("请输入总楼层", commit(form));
		type(form, R.id.highest_floors_edit, "10");
		assertEquals("请输入房源标题", commit(form));
		type(form, R.id.headline_edit, "海景三房");
		assertEquals("请输入联系人", commit(form));
		type(form, R.id.contacts_edit, "赵先生");
		assertEquals("请输入联系电话", commit(form));
		type(form, R.id.phone_edit, "1380000");
		assertEquals("手机号码格式不正确", commit(form));
		type(form, R.id.phone_edit, "13900000009");
		assertEquals("请选择建成年份", commit(form));
		pick(form, R.id.year_layout);
		assertEquals("请选择室", commit(form));
		pick(form, R.id.room_layout);
		assertEquals("请选择省份", commit(form));
		pick(form, R.id.province_layout);
		assertEquals("请选择住宅类型", commit(form));
		pick(form, R.id.property_layout);
		assertEquals("请选择装修情况", commit(form));
		pick(form, R.id.decoration_type_layout);
		assertEquals("请选择产权归属", commit(form));
		pick(form, R.id.nature_layout);
		assertEquals("请选择朝向", commit(form));
		pick(form, R.id.orientations_layout);
		assertEquals("请选择配套设施", commit(form));
		facilities(form);
		// Confirming the dialog with nothing ticked still fails the facilities check.
		assertEquals("请选择配套设施", commit(form));
		facilities(form, 1);
		assertEquals("请输入详细地址", commit(form));
		// 地址子页: 空着不能回
		click(form, R.id.address_layout);
		// Back from an empty address sub-page is refused with the address message, and the
		// sub-page stays open.
		click(form, R.id.btn_address_left);
		assertEquals("请输入详细地址", lastToast());
		assertEquals(View.VISIBLE, form.findViewById(R.id.house_address).getVisibility());
		type(form, R.id.exact_address, "海月路8号");
		click(form, R.id.btn_address_left);
		assertEquals(View.VISIBLE, form.findViewById(R.id.house_base).getVisibility());
		assertEquals("所在楼层不能高于总楼层", commit(form));

		// 楼层对了, 还没有图片: 什么也不发
		type(form, R.id.highest_floors_edit, "12");
		// With no picture the commit starts no activity and the store keeps its nineteen houses.
		click(form, R.id.commit_but);
		idleFor(1000);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(19, api().store.rows("secondhouses", h -> true).size());

		// 两张图, 点掉第一张的缩略图: 只发第二张
		choose(form, picture("front.png", 1000));
		File back = picture("back.png", 2000);
		choose(form, back);
		GridView grid = (GridView) form.findViewById(R.id.house_pic_grid);
		// Clicking a thumbnail removes that picture, so only the back picture stays.
		grid.performItemClick(rowView(grid, 0), 0, 0);
		assertEquals(1, pictures(form));
		// 没有网络: 提示, 表单原样留着
		NetworkInfo wifi = network(null);
		click(form, R.id.commit_but);
		// Without a network the commit toasts the network error, the form stays open and no
		// activity starts.
		waitFor("failure", () -> "网络不可用，请检查网络设置".equals(lastToast()));
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		network(wifi);
		click(form, R.id.commit_but);
		follow(form, MyReleaseActivtiy.class);
		JsonObject house = api().store.find("secondhouses", "name", "海月花园");
		JsonArray pics = house.getAsJsonArray("pic_header");
		assertEquals(1, pics.size());
		assertArrayEquals(Files.readAllBytes(back.toPath()), download(pics.get(0).getAsJsonObject().get("pic").getAsString()));
		// The raised total gives "12/12层", and the typed phone replaces the one filled in at the
		// start.
		assertEquals("12/12层", house.get("whatFloor").getAsString());
		assertEquals("13900000009", house.get("phone").getAsString());
	}

	@Test
	public void picturesAreUnder2MbEachNoTwiceAtMostFive() throws IOException {
		PublishHouseActivtiy form = openForm();
		// 给不出文件路径的图片来源: 什么也不加
		click(form, R.id.upload_but);
		MediaStoreStandIn.answerCloudPick(form, shadowOf(form).getNextStartedActivity());
		assertEquals(0, pictures(form));
		// A file of exactly 2 * 1024 * 1024 bytes is refused, while one byte less is accepted.
		choose(form, picture("big.png", 2 * 1024 * 1024));
		assertEquals("图片不能超过2M", lastToast());
		assertEquals(0, pictures(form));

		File almost = picture("almost.png", 2 * 1024 * 1024 - 1);
		choose(form, almost);
		assertEquals(1, pictures(form));
		// The same file a second time toasts that it is already added and adds no thumbnail.
		choose(form, almost);
		assertEquals("该图片已添加", lastToast());
		assertEquals(1, pictures(form));

		for (int i = 2; i <= 5; i++) {
			choose(form, picture("p" + i + ".png", 1000));
		}
		assertEquals(5, pictures(form));
		// At five pictures the upload button is hidden; a click still toasts the limit and starts
		// no chooser.
		click(form, R.id.upload_but);
		assertEquals("最多只能上传5张图片", lastToast());
		assertEquals(View.GONE, form.findViewById(R.id.upload_but).getVisibility());
		assertNull(shadowOf(form).getNextStartedActivity());
		// 点掉一张缩略图: 上传按钮回来
		clickRow((GridView) form.findViewById(R.id.house_pic_grid), 0);
		assertEquals(View.VISIBLE, form.findViewById(R.id.upload_but).getVisibility());
	}

	/** 省市区的轮子开着时, 县/区一列是所选城市的县/区 (默认 四川 宜宾: 翠屏区 南溪区 叙州区) */
	@Test
	public void districtWheelShowsTheChosenCitysDistricts() {
		PublishHouseActivtiy form = openForm();
		// Only the district wheel is turned, from the default province and city, giving its third
		// district.
		pick(form, R.id.province_layout, -1, -1, 2);
		assertEquals(Arrays.asList("四川", "宜宾", "叙州区"),
				Arrays.asList(text(form, R.id.province_edit), text(form, R.id.city_edit), text(form, R.id.street_edit)));
		// 换城市: 县/区跟着换
		pick(form, R.id.province_layout, -1, 1, 1);
		assertEquals(Arrays.asList("四川", "绵阳", "游仙区"),
				Arrays.asList(text(form, R.id.province_edit), text(form, R.id.city_edit), text(form, R.id.street_edit)));
		assertFalse(lastDialog().isShowing());
	}
}
