/*
 * Drives the designer screens through UiDriver's click, wait and read helpers. The flows covered
 * are the popularity ranking with paging, following and unfollowing from rows, the detail screen
 * with its dial dialog, the work gallery, and the logged-in user's followed-designers list. Each
 * test starts the app and navigates by clicks, waiting on visible text before asserting. It then
 * cross-checks the server store's "follows" rows and the followChange broadcasts the app sent. The
 * static helpers here are package-visible; MyWorksTest imports inDialog.
 */
package com.weldalor.huimengfun.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.designer.DesignerDetailActivity;
import com.weldalor.huimengfun.ui.designer.DesignerRankingActivity;
import com.weldalor.huimengfun.ui.designer.WorkPageActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.MyFollowDesignerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** 设计师: 人气排行、设计师详情与关注、作品图集 */
public class DesignerTest extends UiDriver {

	/** 点第 position 行的关注按钮 */
	static void tapFollow(AdapterView<?> list, int position) {
		// The click goes to the row's own ll_follow view, so it runs the follow handler rather
		// than the list's item click. idleFor(0) then lets work posted by the click run before
		// callers inspect the screen.
		rowView(list, position).findViewById(R.id.ll_follow).performClick();
		idleFor(0);
	}

	static ListView ranking(Activity screen) {
		// The pull-to-refresh widget wraps the real ListView, and row positions are read on that
		// inner view. Position 0 holds no designer: TOP1 sits at position 1.
		return ((PullToRefreshListView) screen.findViewById(R.id.designer_ranking_list)).getRefreshableView();
	}

	static DesignerRankingActivity openRanking() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_designer);
		DesignerRankingActivity screen = follow(home, DesignerRankingActivity.class);
		// The first page gives 11 entries (the non-designer position 0 plus TOP1..TOP10). Both the
		// rows and the count label must be filled before tests read either one.
		waitFor("designers", () -> ranking(screen).getCount() == 11 && text(screen, R.id.tv_desinger_count).length() > 0);
		return screen;
	}

	/** Read while no request changes the table (the stand-in's handlers hold the store's lock). */
	static boolean follows(int fid, String tid) {
		synchronized (api().store) {
			// Matches fid as an integer and tid as a string. It returns true when at least one row
			// matches, so a duplicated follow row still reads as followed.
			return !api().store.rows("follows", f -> f.get("fid").getAsInt() == fid && f.get("tid").getAsString().equals(tid)).isEmpty();
		}
	}

	static List<Intent> followChanges() {
		List<Intent> out = new java.util.ArrayList<>();
		// Robolectric records every broadcast sent through the application during the test, in
		// send order. Filtering by the followChange action leaves an empty list when no follow
		// change was reported.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.weldalor.huimengfun.followChange".equals(i.getAction())) {
				out.add(i);
			}
		}
		return out;
	}

	/** 对话框里 id 为 id 的视图 */
	static View inDialog(Dialog dialog, int id) {
		// Dialog views live in the dialog's own window, so looking them up on the activity would
		// not find them.
		return dialog.getWindow().getDecorView().findViewById(id);
	}

	@Test
	public void rankingPagesAndFollows() {
		DesignerRankingActivity screen = openRanking();
		ListView list = ranking(screen);
		// The label shows the server's total of 13 while only 10 designers are loaded, so it is
		// not derived from the list size.
		assertEquals("13", text(screen, R.id.tv_desinger_count));
		assertEquals(Arrays.asList("林晓雯", "TOP1", "欧式 田园", "人气：", "14", "关注"), rowTexts(list, 1));
		assertEquals(Arrays.asList("林志远", "TOP10", "现代简约 日式", "人气：", "5", "关注"), rowTexts(list, 10));
		// 上拉: 第二页接在后面
		pullList((PullToRefreshListView) screen.findViewById(R.id.designer_ranking_list), false);
		// 14 is position 0 plus 13 designers, so page two appended TOP11..TOP13 after the first
		// ten.
		waitFor("page 2", () -> list.getCount() == 14);
		assertEquals(Arrays.asList("许海燕", "TOP13", "中式 地中海", "人气：", "2", "关注"), rowTexts(list, 13));

		// 未登录点关注: 去登录; 登录后列表按该用户重载(已关注 203)
		tapFollow(list, 1);
		// Following while logged out opens the login screen instead of sending a request.
		LoginActivity login = follow(screen, LoginActivity.class);
		logIn(login, "13800000001", "123456");
		// After login the list reloads from page one, back to 11 entries, and drops the page-two
		// rows. Waiting for "已关注" on row 3 confirms the reload used user 1's follow state.
		waitFor("reload as user 1", () -> list.getCount() == 11 && rowTexts(list, 3).contains("已关注"));
		assertEquals(Arrays.asList("张思远", "TOP3", "美式 东南亚", "人气：", "12", "已关注"), rowTexts(list, 3));

		// 关注 201: 人气 +1; 取消关注 203: 人气 -1
		tapFollow(list, 1);
		waitFor("follow", () -> "关注成功".equals(lastToast()));
		// Popularity is shown updated in place: 14 before following, 15 after.
		assertEquals(Arrays.asList("林晓雯", "TOP1", "欧式 田园", "人气：", "15", "已关注"), rowTexts(list, 1));
		assertTrue(follows(1, "201"));
		tapFollow(list, 3);
		waitFor("unfollow", () -> "已取消关注".equals(lastToast()));
		// Unfollowing lowers the shown popularity from 12 to 11 and restores the "关注" label.
		assertEquals(Arrays.asList("张思远", "TOP3", "美式 东南亚", "人气：", "11", "关注"), rowTexts(list, 3));
		assertTrue(!follows(1, "203"));
	}

	@Test
	public void profileFollowDialAndBack() {
		DesignerRankingActivity screen = openRanking();
		ListView list = ranking(screen);
		// Position 1 is TOP1, the designer whose tid later checks as "201".
		clickRow(list, 1);
		DesignerDetailActivity detail = follow(screen, DesignerDetailActivity.class);
		waitFor("detail", () -> text(detail, R.id.tv_designer_name).length() > 0);
		assertEquals("林晓雯", text(detail, R.id.tv_designer_name));
		assertEquals("14", text(detail, R.id.tv_follow_num));
		assertEquals("擅长风格：欧式,田园", text(detail, R.id.tv_style));
		assertEquals("广东深圳市福田区", text(detail, R.id.tv_user_live));
		assertEquals("女", text(detail, R.id.tv_sex));
		assertEquals("小户型改造", text(detail, R.id.tv_designer_goodat));
		assertEquals("从事室内设计6年，作品多次获得行业奖项，擅长欧式风格。", text(detail, R.id.tv_designer_intro));
		assertEquals("0755-81000201", text(detail, R.id.tv_phone));
		assertEquals("深圳名家汇装饰工程有限公司", text(detail, R.id.tv_designer_company));
		assertEquals("林晓雯", text(detail, R.id.designer));
		assertEquals("0755-81000201", text(detail, R.id.user_telphone));
		assertEquals("3", text(detail, R.id.tv_work_set_count));
		assertEquals("8", text(detail, R.id.tv_work_count));
		AdapterView<?> works = (AdapterView<?>) detail.findViewById(R.id.work_gridview);
		assertEquals(3, works.getCount());
		assertEquals(Arrays.asList("公寓改造", "2", "张"), rowTexts(works, 1));
		assertEquals("关注", text(detail, R.id.tv_follow));

		// 电话: 确认框, 取消不拨, 确定拨打
		click(detail, R.id.ll_dial);
		Dialog dial = lastDialog();
		assertEquals("确定拨打 0755-81000201 吗？", text(dial, R.id.tvLgAlertDialogMsg));
		inDialog(dial, R.id.btnLgAlertDialogNegative).performClick();
		// Cancelling the confirm dialog must start nothing; the queue of started activities stays
		// empty.
		assertNull(shadowOf(detail).getNextStartedActivity());
		click(detail, R.id.ll_dial);
		inDialog(lastDialog(), R.id.btnLgAlertDialogPositive).performClick();
		// Confirming starts an ACTION_CALL intent whose data is "tel:" followed by the phone
		// number shown on the detail screen.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-81000201", call.getDataString());

		// 未登录关注: 去登录; 登录后详情按该用户重载
		click(detail, R.id.ll_follow);
		logIn(follow(detail, LoginActivity.class), "13800000001", "123456");
		// Lets the detail screen finish reloading for the logged-in user before the second follow
		// tap.
		idleFor(0);
		click(detail, R.id.ll_follow);
		waitFor("follow", () -> "已关注".equals(text(detail, R.id.tv_follow)));
		// Following from the detail screen raises the count from 14 to 15, the same as following
		// from the ranking row.
		assertEquals("15", text(detail, R.id.tv_follow_num));
		assertTrue(follows(1, "201"));

		// 返回: 关注变了, 广播 followChange, 排行重载
		click(detail, R.id.btn_navigate_left);
		// Leaving the detail screen after a follow change finishes it and sends one followChange
		// broadcast.
		assertTrue(detail.isFinishing());
		// This is the only follow change in the test, so the first broadcast carries designer 201,
		// status true and the new count 15.
		Intent change = followChanges().get(0);
		assertEquals(201, change.getIntExtra("designerId", 0));
		assertTrue(change.getBooleanExtra("followStatus", false));
		assertEquals(15, change.getIntExtra("followCount", 0));
		// The ranking screen reacts to the broadcast by reloading, so row 1 comes back as followed
		// with popularity 15.
		waitFor("ranking reloaded", () -> rowTexts(list, 1).contains("已关注"));
		assertEquals(Arrays.asList("林晓雯", "TOP1", "欧式 田园", "人气：", "15", "已关注"), rowTexts(list, 1));
	}

	@Test
	public void workGallery() {
		DesignerRankingActivity screen = openRanking();
		clickRow(ranking(screen), 1);
		DesignerDetailActivity detail = follow(screen, DesignerDetailActivity.class);
		waitFor("detail", () -> text(detail, R.id.tv_work_set_count).equals("3"));
		// Opens the third work set of the detail grid, which has 3 entries at positions 0..2.
		clickRow((AdapterView<?>) detail.findViewById(R.id.work_gridview), 2);
		WorkPageActivity page = follow(detail, WorkPageActivity.class);
		// The gallery index label is 1-based: pager item 0 shows "1", item 2 shows "3", item 1
		// shows "2".
		assertEquals("1", text(page, R.id.tv_gallery_cur_index));
		assertEquals("3", text(page, R.id.tv_gallery_count));
		assertEquals("以欧式为主调，注重采光与收纳。", text(page, R.id.tv_work_desc));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_work_desc).getVisibility());
		ViewPager pager = (ViewPager) page.findViewById(R.id.work_page);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		idleFor(0);
		assertEquals("3", text(page, R.id.tv_gallery_cur_index));
		pager.setCurrentItem(1);
		idleFor(0);
		assertEquals("2", text(page, R.id.tv_gallery_cur_index));
		// 返回; 关注没变, 不广播
		click(page, R.id.btn_navigate_left);
		assertTrue(page.isFinishing());
		click(detail, R.id.btn_navigate_left);
		assertTrue(detail.isFinishing());
		// Nothing about follows changed in this test, so backing out of both screens sends no
		// followChange.
		assertTrue(followChanges().isEmpty());
	}

	@Test
	public void followedDesigners() {
		// Logging in before opening the ranking makes the first load already carry user 1's
		// follows, so no login detour is needed.
		login("13800000001", "123456");
		DesignerRankingActivity ranking = openRanking();
		ListView list = ranking(ranking);
		waitFor("as user 1", () -> rowTexts(list, 3).contains("已关注"));
		tapFollow(list, 1);
		waitFor("follow 201", () -> follows(1, "201"));
		tapFollow(list, 2);
		waitFor("follow 202", () -> follows(1, "202"));

		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.my_follow);
		MyFollowDesignerActivity mine = follow(account, MyFollowDesignerActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.lv_follow_designer);
		// User 1 follows 203 from the start plus 201 and 202 added above, so the list holds 3
		// rows, starting at position 0.
		waitFor("followed", () -> rows.getCount() == 3);
		assertEquals("3", text(mine, R.id.tv_desinger_count));
		assertEquals(Arrays.asList("张思远", "美式 东南亚", "人气：", "12", "已关注"), rowTexts(rows, 0));
		assertEquals("林晓雯", rowTexts(rows, 1).get(0));

		// 一行打开详情; 在详情取消关注后返回: followChange 广播把它移出列表
		clickRow(rows, 0);
		DesignerDetailActivity detail = follow(mine, DesignerDetailActivity.class);
		waitFor("detail", () -> "已关注".equals(text(detail, R.id.tv_follow)));
		assertEquals("张思远", text(detail, R.id.tv_designer_name));
		click(detail, R.id.ll_follow);
		waitFor("unfollow", () -> "关注".equals(text(detail, R.id.tv_follow)));
		click(detail, R.id.btn_navigate_left);
		// Unfollowing on the detail screen and going back sends the broadcast, and the list
		// removes that row (3 rows become 2) without a tap on the list itself.
		waitFor("row gone", () -> rows.getCount() == 2);
		assertEquals("2", text(mine, R.id.tv_desinger_count));
		assertEquals("林晓雯", rowTexts(rows, 0).get(0));

		// 列表里取消关注: 行移除; 最后一个移除后显示空视图
		tapFollow(rows, 0);
		// Unfollowing from a row removes it at once and lowers the count label to match.
		waitFor("unfollow 201", () -> rows.getCount() == 1);
		assertEquals("1", text(mine, R.id.tv_desinger_count));
		assertTrue(!follows(1, "201"));
		tapFollow(rows, 0);
		waitFor("empty", () -> rows.getCount() == 0);
		// After the last row goes, the count bar is hidden and the empty view with its message is
		// shown.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_desinger_count).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_empty_view).getVisibility());
		assertEquals("您还没有关注任何设计师", text(mine, R.id.tv_no_data));
		// Confirms on the server side that user 1 has no follow rows left.
		assertTrue(api().store.rows("follows", f -> f.get("fid").getAsInt() == 1).isEmpty());
	}
}
