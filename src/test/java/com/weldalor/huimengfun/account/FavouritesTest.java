/*
 * Checks favourites and recently viewed houses, which the app keeps in its local database, through
 * the screens that show and edit them. The first test favourites two houses from the new-house
 * list's detail screens, unfavourites one, then reads both lists from the user centre and deletes
 * recent entries through long-press dialogs. The second test favourites three houses by launching
 * detail screens directly and deletes them in FavoriteActivity's edit mode. names() reads what a
 * list shows and favourites() reads the database, so each step is checked both on screen and in
 * storage.
 */
package com.weldalor.huimengfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.setting.FavoriteActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.MyFavBrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Favourites and recent houses, kept in the local database. */
public class FavouritesTest extends AccountDriver {

	/** Waits for the detail's house, then toggles its favourite as the star button does. */
	private static void favourite(NewHouseDetailActivity detail, String name) {
		// The detail fills its name asynchronously; clicking the star before it shows could toggle
		// a house the test didn't mean.
		waitFor("the house " + name, () -> name.equals(text(detail, R.id.tv_house_name)));
		click(detail, R.id.btn_favorite);
		assertEquals("收藏成功", lastToast());
	}

	/** Waits until the list (loaded in the background) shows these houses. */
	private static void assertRows(ListView list, String... expected) {
		// waitFor fails with an AssertionError on timeout; the assertEquals then reports the
		// expected and shown rows, and if the rows matched in that last moment the original
		// timeout is still thrown.
		try {
			waitFor("the rows", () -> names(list).equals(List.of(expected)));
		} catch (AssertionError timedOut) {
			assertEquals(List.of(expected), names(list));
			throw timedOut;
		}
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Counting starts after the header views, so position 0 of the result is the first house
		// row and not a header.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			out.add(((HouseBaseInfo) list.getItemAtPosition(i)).getName());
		}
		return out;
	}

	private static List<String> favourites() {
		// Opens its own DBManager on the application context and closes it after the query, so it
		// reads the stored favourites independent of any screen.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		List<String> out = new ArrayList<>();
		for (HouseBaseInfo house : db.queryAllFavourite()) {
			out.add(house.getName());
		}
		db.close();
		return out;
	}

	@Test
	public void favouritesFromTheDetailAndRecentFromTheList() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_new_house);
		NewHouseListActivity houses = follow(home, NewHouseListActivity.class);
		ListView rows = (ListView) houses.findViewById(android.R.id.list);
		// More than two rows are needed because rows 1 and 2 are clicked next.
		waitFor("the houses", () -> rows.getCount() > 2);
		clickRow(rows, 1);
		favourite(follow(houses, NewHouseDetailActivity.class), "香蜜湖壹号");
		clickRow(rows, 2);
		NewHouseDetailActivity second = follow(houses, NewHouseDetailActivity.class);
		favourite(second, "福田星河丽舍");
		// A second click on the same detail toggles the favourite off, which is why only one house
		// appears in the favourites list.
		click(second, R.id.btn_favorite);
		assertEquals("已取消收藏", lastToast());

		MyAccountActivity account = openUserCentre(home);
		click(account, R.id.ll_my_favorite);
		MyFavBrowserActivity favs = follow(account, MyFavBrowserActivity.class);
		ListView favRows = (ListView) favs.findViewById(R.id.lv_house);
		assertRows(favRows, "香蜜湖壹号");
		clickRow(favRows, 0);
		NewHouseDetailActivity detail = follow(favs, NewHouseDetailActivity.class);
		// assertEquals(1, ...) boxes 1 to an Integer, so the extra must be an Integer equal to 1,
		// not a Long or a String.
		assertEquals(1, detail.getIntent().getSerializableExtra("houseId"));

		// recent: newest first (the favourite's row opened 香蜜湖壹号 again)
		click(account, R.id.ll_recent_browser);
		MyFavBrowserActivity recent = follow(account, MyFavBrowserActivity.class);
		ListView recentRows = (ListView) recent.findViewById(R.id.lv_house);
		assertRows(recentRows, "香蜜湖壹号", "福田星河丽舍");
		// A long press opens a menu dialog; pressing delete there opens a second, confirming
		// dialog, which is why lastDialog() is read again.
		longPressRow(recentRows, 1);
		press(lastDialog(), R.id.delete);
		assertEquals("删除浏览记录", text(lastDialog(), R.id.tvLgAlertDialogTitle));
		press(lastDialog(), R.id.btnLgAlertDialogPositive);
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		assertRows(recentRows, "香蜜湖壹号");
		longPressRow(recentRows, 0);
		press(lastDialog(), R.id.delete_all);
		// Declining the delete-all confirmation must leave the list as it was.
		press(lastDialog(), R.id.btnLgAlertDialogNegative);
		assertRows(recentRows, "香蜜湖壹号");
		longPressRow(recentRows, 0);
		press(lastDialog(), R.id.delete_all);
		press(lastDialog(), R.id.btnLgAlertDialogPositive);
		waitFor("the delete", () -> recentRows.getCount() == 0);
		assertEquals(View.VISIBLE, recent.findViewById(R.id.ll_empty_view).getVisibility());
		assertEquals("您还没有浏览过任何楼盘", text(recent, R.id.tv_no_data));
		// the favourite is still there
		assertEquals(List.of("香蜜湖壹号"), favourites());
	}

	/**
	 * Each of the three detail screens gets a houseId of 1 to 3 and a thumbnail built from the
	 * server data; the editor then refuses an empty selection, deletes one selected row, and
	 * deletes the rest after select all.
	 */
	@Test
	public void favouritesEditorDeletesTheSelectedRows() {
		// favourites made on detail screens opened with the intent the house list builds
		String[] houses = { "香蜜湖壹号", "福田星河丽舍", "莲花山公馆" };
		// hid runs 1 to 3, so houses[hid - 1] names the house that each id is expected to show.
		for (int hid = 1; hid <= 3; hid++) {
			// The thumbnail is read from the newhouses table and its {base} placeholder is
			// replaced with the API origin, so the picture URL points at the served origin.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
					.putExtra("houseId", hid).putExtra("houseThumbPic",
							api().store.find("newhouses", "hid", String.valueOf(hid)).get("thumb_pic").getAsString().replace("{base}", api().origin()));
			favourite(launch(NewHouseDetailActivity.class, intent), houses[hid - 1]);
		}
		// nothing in the app starts the editor: it opens by its intent
		FavoriteActivity editor = launch(FavoriteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("title", "我的收藏"));
		assertEquals("我的收藏", text(editor, R.id.navigate_title));
		ListView rows = (ListView) editor.findViewById(R.id.lv_house);
		assertRows(rows, houses);

		// Edit mode must show the delete bar before any row can be selected or deleted.
		click(editor, R.id.btn_edit_right);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_layout).getVisibility());
		click(editor, R.id.delete_relayout);
		assertEquals("请选择要删除的楼盘", lastToast());
		// In edit mode a row click selects rather than opens, so deleting removes the second
		// house, 福田星河丽舍.
		clickRow(rows, 1);
		click(editor, R.id.delete_relayout);
		assertRows(rows, "香蜜湖壹号", "莲花山公馆");
		assertEquals(List.of("香蜜湖壹号", "莲花山公馆"), favourites());

		// Select all flips its own label to 取消全选, and the following delete empties both the list
		// and the database.
		click(editor, R.id.select_all_layout);
		assertEquals("取消全选", text(editor, R.id.sel_all_but));
		click(editor, R.id.delete_relayout);
		assertEquals(0, rows.getCount());
		assertTrue(favourites().isEmpty());
		// With no rows left the edit button is hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.btn_edit_right).getVisibility());
	}
}
