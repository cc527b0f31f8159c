/*
 * Tests the "my works" screen, whose panels depend on the account's certification state. It also
 * covers the two-page certification form and adding a work. Before each test
 * MediaStoreStandIn.install replaces the image gallery. pick answers the app's GET_CONTENT request
 * with a file, and pickFromCloud answers with a picture that has no file path. User 13800000002 is
 * treated as certified and 13800000001 as not certified. After each submit the tests read the
 * server store's "auths" or "designers" record, then download each uploaded image to compare its
 * bytes with the picked file.
 */
package com.weldalor.huimengfun.designer;

import static com.weldalor.huimengfun.MediaStoreStandIn.picture;
import static com.weldalor.huimengfun.designer.DesignerTest.inDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldalor.core.view.wheel.WheelView;
import com.weldalor.huimengfun.MediaStoreStandIn;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.designer.AddWorkActivity;
import com.weldalor.huimengfun.ui.designer.CertifiedActivity;
import com.weldalor.huimengfun.ui.designer.MyWorksActivity;
import com.weldalor.huimengfun.ui.designer.WorkPageActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** 我的作品(按认证状态)、设计师认证、上传作品 */
public class MyWorksTest extends UiDriver {

	@Before
	public void gallery() {
		// Runs before every test, so all picks in this class go through MediaStoreStandIn.
		MediaStoreStandIn.install();
	}

	/** The user taps "upload", picks the file in the gallery, and the gallery answers as the system would. */
	static void pick(Activity screen, File file) {
		click(screen, R.id.upload_but);
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals("image/*", asked.intent.getType());
		// The same request also lands in the plain started-activity queue. Taking it here keeps
		// later assertNull checks on that queue limited to new starts.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivity().getAction());
		MediaStoreStandIn.answerPick(screen, asked.intent, file);
	}

	/** The user taps "upload" and picks a picture of a provider that gives no file path */
	static void pickFromCloud(Activity screen) {
		click(screen, R.id.upload_but);
		shadowOf(screen).getNextStartedActivityForResult();
		// The plain queue's intent is passed as the request being answered, which also empties
		// that queue.
		MediaStoreStandIn.answerCloudPick(screen, shadowOf(screen).getNextStartedActivity());
	}

	static MyWorksActivity openMyWorks() {
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.my_works);
		// MyWorksActivity loads its panels asynchronously, so callers wait on a visible view
		// before asserting.
		return follow(account, MyWorksActivity.class);
	}

	/** 认证设计师: 我的作品 → "+" */
	static AddWorkActivity openAddWork() {
		login("13800000002", "123456");
		MyWorksActivity works = openMyWorks();
		// Only a certified account gets the "+" button, so waiting for it also confirms the
		// account state.
		waitFor("works", () -> shows(works, R.id.add_work_but));
		click(works, R.id.add_work_but);
		return follow(works, AddWorkActivity.class);
	}

	static boolean shows(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The panels MyWorksActivity shows: works, under review, not certified, "+" */
	static boolean[] panels(Activity screen) {
		// The order fixes how tests compare panels with assertArrayEquals: the certified case
		// reads {true, false, false, true}, not certified {false, false, true, false}, under
		// review {false, true, false, false}.
		return new boolean[] { shows(screen, R.id.my_works_relative), shows(screen, R.id.works_relative),
				shows(screen, R.id.no_certified_relative), shows(screen, R.id.add_work_but) };
	}

	static void nextPage(CertifiedActivity screen, String toast) {
		click(screen, R.id.next_but);
		assertEquals(toast, lastToast());
		// A refused click must leave the first page in place: the second-page panel stays hidden.
		assertFalse(shows(screen, R.id.designer_next_relative));
	}

	/** Taps a style in the style dialog */
	static void tapStyle(Dialog dialog, int position) {
		ListView list = (ListView) inDialog(dialog, R.id.list_app);
		// Tapping a style row toggles it. Tapping position 1 a second time in
		// certifyThenUnderReview deselects it.
		clickRow(list, position);
	}

	@Test
	public void certifiedDesignerSeesWorks() {
		login("13800000002", "123456");
		MyWorksActivity works = openMyWorks();
		// Waits for the certified panel and the work count together, since both come from the
		// loaded data.
		waitFor("works", () -> shows(works, R.id.my_works_relative) && "2".equals(text(works, R.id.work_show)));
		assertArrayEquals(new boolean[] { true, false, false, true }, panels(works));
		// pic_cont is the total picture count across works: 2 + 3 = 5, matching the two grid rows.
		assertEquals("5", text(works, R.id.pic_cont));
		AdapterView<?> grid = (AdapterView<?>) works.findViewById(R.id.works_grid);
		assertEquals(Arrays.asList("海岸城三居室", "2", "张"), rowTexts(grid, 0));
		assertEquals(Arrays.asList("半山别墅", "3", "张"), rowTexts(grid, 1));
		clickRow(grid, 1);
		WorkPageActivity page = follow(works, WorkPageActivity.class);
		assertEquals("3", text(page, R.id.tv_gallery_count));
		assertEquals("以日式为主调，注重采光与收纳。", text(page, R.id.tv_work_desc));
	}

	@Test
	public void certifyThenUnderReview() throws Exception {
		login("13800000001", "123456");
		MyWorksActivity works = openMyWorks();
		waitFor("not certified", () -> shows(works, R.id.no_certified_relative));
		assertArrayEquals(new boolean[] { false, false, true, false }, panels(works));
		click(works, R.id.certified_but);
		// The certify button closes the works screen before opening the form, so coming back later
		// goes through a new MyWorksActivity.
		assertTrue(works.isFinishing());
		CertifiedActivity form = follow(works, CertifiedActivity.class);
		// The location row only gets its click listener once the location data has loaded, so
		// clicking earlier would do nothing.
		waitFor("locations", () -> form.findViewById(R.id.live_layout).hasOnClickListeners());

		// 第一页: 每个空项各自的提示
		nextPage(form, "请输入姓名");
		type(form, R.id.name_edit, "陈一凡");
		nextPage(form, "请选择所在地");
		click(form, R.id.live_layout);
		Dialog wheel = lastDialog();
		((WheelView) inDialog(wheel, R.id.wv_provice)).setCurrentItem(3);
		((WheelView) inDialog(wheel, R.id.wv_city)).setCurrentItem(0);
		inDialog(wheel, R.id.btnWheelConfirm).performClick();
		idleFor(0);
		// Wheel picks 3 and 0 give the place shown as "广东 深圳"; the stored city is the second part.
		assertEquals("广东 深圳", text(form, R.id.live_edit));
		nextPage(form, "请选择擅长风格");
		// 风格: 最多三种
		click(form, R.id.add_but);
		Dialog styles = lastDialog();
		assertEquals(10, ((ListView) inDialog(styles, R.id.list_app)).getCount());
		// Four picks (0, 1, 7, 8) exceed the limit of three. Confirming is refused with a toast
		// and the dialog stays open. Untapping 1 leaves 0, 7 and 8, and confirming then closes the
		// dialog.
		for (int position : new int[] { 0, 1, 7, 8 }) {
			tapStyle(styles, position);
		}
		inDialog(styles, R.id.menu).performClick();
		assertEquals("一次最多选择三种风格", lastToast());
		assertTrue(styles.isShowing());
		tapStyle(styles, 1);
		inDialog(styles, R.id.menu).performClick();
		assertFalse(styles.isShowing());
		AdapterView<?> chosen = (AdapterView<?>) form.findViewById(R.id.style_grid_content);
		assertEquals(3, chosen.getCount());
		assertEquals(Arrays.asList("现代简约"), rowTexts(chosen, 0));
		nextPage(form, "请输入设计专长");
		type(form, R.id.design_skill_edit, "小户型改造");
		nextPage(form, "请输入所在公司");
		type(form, R.id.design_comp_edit, "深圳一凡设计工作室");
		nextPage(form, "请输入个人简介");
		type(form, R.id.introduction_edit, "从事室内设计5年。");
		click(form, R.id.next_but);
		// With every first-page field filled, the click moves to the second page.
		assertTrue(shows(form, R.id.designer_next_relative));

		// 第二页: 作品名称、图片(不重复, 总共不超过 10M)
		click(form, R.id.immediate_auto_but);
		assertEquals("请输入作品名称", lastToast());
		type(form, R.id.work_name_edit, "蛇口两居室");
		type(form, R.id.work_intr_edit, "原木色调，收纳充足。");
		click(form, R.id.immediate_auto_but);
		assertEquals("您未选择任何作品图片", lastToast());
		File a = picture("a.png", 0);
		File big = picture("big.png", 11 * 1024 * 1024);
		File b = picture("b.png", 0);
		// The path-less cloud pick adds nothing. Picking a twice is refused as a duplicate, so
		// after a and big the grid has 2 pictures.
		pickFromCloud(form);
		pick(form, a);
		pick(form, a);
		assertEquals("此图片已经添加", lastToast());
		pick(form, big);
		AdapterView<?> pictures = (AdapterView<?>) form.findViewById(R.id.grid_content);
		assertEquals(2, pictures.getCount());
		click(form, R.id.immediate_auto_but);
		// The oversized picture is accepted into the grid; the size limit is checked only on
		// submit.
		assertEquals("上传图片不能大于10M", lastToast());
		// Position 1 is big, so a stays alone; then b makes 2.
		clickRow(pictures, 1); // 点图片去掉它
		assertEquals(1, pictures.getCount());
		pick(form, b);
		// 满 5 张时上传按钮隐藏, 点掉一张就回来
		for (int i = 0; i < 3; i++) {
			// Adding three more pictures reaches 5, the limit at which the upload button is
			// hidden.
			pick(form, picture("c" + i + ".png", 0));
		}
		click(form, R.id.upload_but);
		assertFalse(shows(form, R.id.upload_but));
		for (int i = 4; i >= 2; i--) {
			// Removing from the highest position down (4, 3, 2) keeps the remaining positions
			// valid and leaves a and b.
			clickRow(pictures, i);
		}
		assertTrue(shows(form, R.id.upload_but));
		// 一张图已被删掉: 上传失败, 表单原样留着; 点掉它再传
		File gone = picture("gone.png", 0);
		pick(form, gone);
		// The file is deleted after being added, so reading it during upload fails and the form
		// must survive the failure.
		assertTrue(gone.delete());
		click(form, R.id.immediate_auto_but);
		waitFor("failure", () -> "网络请求失败，请稍后重试".equals(lastToast()));
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		// gone.png is the third picture, at position 2; removing it leaves a and b for the
		// successful submit.
		clickRow(pictures, 2);
		click(form, R.id.immediate_auto_but);

		MyWorksActivity after = follow(form, MyWorksActivity.class);
		// A successful submit finishes the form and opens a fresh works screen.
		assertTrue(form.isFinishing());
		waitFor("under review", () -> shows(after, R.id.works_relative));
		assertArrayEquals(new boolean[] { false, true, false, false }, panels(after));
		JsonObject auth = api().store.find("auths", "uid", "1");
		// Checks the status value the server stored for the submitted certification.
		assertEquals(-3, auth.get("status").getAsInt());
		// style joins the three chosen style names with spaces, city is the second part of place,
		// and showName and describe come from the second page.
		for (String[] field : new String[][] { { "name", "陈一凡" }, { "city", "深圳" }, { "place", "广东 深圳" },
				{ "style", "现代简约 日式 新古典" },
				{ "special", "小户型改造" }, { "company", "深圳一凡设计工作室" }, { "intro", "从事室内设计5年。" },
				{ "showName", "蛇口两居室" }, { "describe", "原木色调，收纳充足。" } }) {
			assertEquals(field[0], field[1], auth.get(field[0]).getAsString());
		}
		JsonArray image = auth.getAsJsonArray("works").get(0).getAsJsonObject().getAsJsonArray("image");
		// Only a and b remain after the removals, uploaded in grid order.
		assertEquals(2, image.size());
		assertArrayEquals(Files.readAllBytes(a.toPath()), download(image.get(0).getAsJsonObject().get("url").getAsString()));
		assertArrayEquals(Files.readAllBytes(b.toPath()), download(image.get(1).getAsJsonObject().get("url").getAsString()));
	}

	@Test
	public void addAWork() throws Exception {
		AddWorkActivity add = openAddWork();
		click(add, R.id.immediate_auto_but);
		assertEquals("请输入作品名称", lastToast());
		type(add, R.id.work_name_edit, "前海公寓");
		click(add, R.id.immediate_auto_but);
		assertEquals("您未选择任何作品图片", lastToast());
		File[] files = new File[5];
		for (int i = 0; i < 5; i++) {
			files[i] = picture("w" + i + ".png", 0);
			pick(add, files[i]);
		}
		// 已有 5 张: 不再打开图库, 隐藏上传按钮
		click(add, R.id.upload_but);
		// With 5 pictures the upload tap only shows the limit toast; no gallery request is
		// started.
		assertEquals("最多只能上传5张图片", lastToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(shows(add, R.id.upload_but));
		// 点掉一张再选回来: 上传按钮跟着回来
		AdapterView<?> pictures = (AdapterView<?>) add.findViewById(R.id.grid_content);
		// Removing the fifth picture brings the button back, and picking the same file again
		// refills that slot.
		clickRow(pictures, 4);
		assertTrue(shows(add, R.id.upload_but));
		pick(add, files[4]);
		click(add, R.id.immediate_auto_but);

		MyWorksActivity after = follow(add, MyWorksActivity.class);
		assertTrue(add.isFinishing());
		waitFor("3 works", () -> "3".equals(text(after, R.id.work_show)));
		// The certified user had 2 works with 5 pictures, so adding a 5-picture work gives 3 works
		// and 10 pictures.
		assertEquals("10", text(after, R.id.pic_cont));
		AdapterView<?> grid = (AdapterView<?>) after.findViewById(R.id.works_grid);
		assertEquals(Arrays.asList("前海公寓", "5", "张"), rowTexts(grid, 2));
		JsonArray image = api().store.find("designers", "uid", "2").getAsJsonArray("works").get(2).getAsJsonObject()
				.getAsJsonArray("image");
		// The re-picked files[4] is uploaded last, at index 4 of the new work's image list.
		assertArrayEquals(Files.readAllBytes(files[4].toPath()), download(image.get(4).getAsJsonObject().get("url").getAsString()));
		// 图集: 新作品没有简介, 简介栏隐藏
		clickRow(grid, 2);
		WorkPageActivity page = follow(after, WorkPageActivity.class);
		assertEquals("5", text(page, R.id.tv_gallery_count));
		// No description was typed, so the gallery hides the description panel.
		assertFalse(shows(page, R.id.ll_work_desc));
	}

	/** 上传失败 (没有网络, 图片已被删掉): 提示, 载入框关掉, 留在本页, 填的都在 */
	@Test
	public void failedUploadKeepsTheWork() throws Exception {
		AddWorkActivity add = openAddWork();
		type(add, R.id.work_name_edit, "前海公寓");
		// The cloud pick adds nothing, which is why the grid then holds just the one picture.
		pickFromCloud(add);
		File gone = picture("w.png", 0);
		pick(add, gone);
		AdapterView<?> pictures = (AdapterView<?>) add.findViewById(R.id.grid_content);
		assertEquals(1, pictures.getCount());
		// Turns the network off; the returned NetworkInfo is kept so it can be restored.
		NetworkInfo wifi = network(null);
		click(add, R.id.immediate_auto_but);
		waitFor("failure", () -> "网络不可用，请检查网络设置".equals(lastToast()));
		// The no-network failure must also close the loading dialog, not just show a toast.
		assertFalse(lastDialog().isShowing());
		assertFalse(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivity());

		network(wifi);
		// With the network back, the deleted file makes the upload fail with a request error
		// instead.
		assertTrue(gone.delete());
		click(add, R.id.immediate_auto_but);
		waitFor("failure", () -> "网络请求失败，请稍后重试".equals(lastToast()));
		assertFalse(add.isFinishing());
		assertEquals("前海公寓", text(add, R.id.work_name_edit));
		// Neither failure created a work: the designer still has the 2 works from the start.
		assertEquals(2, api().store.find("designers", "uid", "2").getAsJsonArray("works").size());
	}
}
