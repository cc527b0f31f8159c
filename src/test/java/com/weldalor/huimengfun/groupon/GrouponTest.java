/*
 * Tests the group-buy flow: the paged groupon list, joining directly when logged in, the sign-up
 * form with its SMS code check, and the user's "my groupons" list. Rows are read through the
 * pull-to-refresh list, where row() skips inner position 0. Sign-ups are checked on the server
 * with signups(phone, 1); LoanTest uses type 2 for loans. A form sign-up makes the list reload and
 * show the new join count.
 */
package com.weldalor.huimengfun.groupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.groupon.GoOrLoanSignupActivity;
import com.weldalor.huimengfun.ui.groupon.GrouponListActivity;
import com.weldalor.huimengfun.ui.groupon.MyGrouponActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;

import org.junit.Test;

import java.util.List;

/** 团购: 团购列表、报名表单、我的团购 */
public class GrouponTest extends UiDriver {

	/** 团购列表第 i 行(适配器的位置) */
	static View row(PullToRefreshListView pull, int i) {
		// Adds 1 because inner position 0 is not a groupon: row(pull, 0) reads inner position 1,
		// the first groupon.
		return rowView(pull.getRefreshableView(), i + 1);
	}

	static String rowText(PullToRefreshListView pull, int i, int id) {
		return text(row(pull, i), id);
	}

	static GrouponListActivity grouponList() {
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_group_buying);
		GrouponListActivity groupons = follow(home, GrouponListActivity.class);
		// The first page has 10 groupons; page two brings the count to 12.
		waitFor("groupons", () -> rowCount(pullRefreshList(groupons)) == 10);
		return groupons;
	}

	@Test
	public void grouponList_signUpWhenLoggedIn() {
		// Logs in as the account whose phone 13800000001 the sign-up checks use.
		login();
		GrouponListActivity groupons = grouponList();
		PullToRefreshListView pull = pullRefreshList(groupons);
		assertEquals("深圳团购", text(groupons, R.id.navigate_title));
		assertEquals("香蜜湖壹号", rowText(pull, 0, R.id.tv_house_name));
		assertEquals("团购享95折", rowText(pull, 0, R.id.tv_groupon_info));
		assertEquals("86000", rowText(pull, 0, R.id.tv_price));
		assertEquals("3", rowText(pull, 0, R.id.tv_join_count));
		assertEquals("27", rowText(pull, 0, R.id.tv_house_count));
		assertEquals("2027-07-11", rowText(pull, 0, R.id.tv_end_date));
		assertEquals("我要报名", rowText(pull, 0, R.id.tv_join));

		// 第二页
		pullList(pull, false);
		waitFor("page 2", () -> rowCount(pull) == 12);

		// 直接报名: 行变成已报名, 人数 +1, 服务器记下
		row(pull, 0).findViewById(R.id.ll_btn_join).performClick();
		waitFor("signed up", () -> "报名成功".equals(lastToast()));
		assertEquals("已报名", rowText(pull, 0, R.id.tv_join));
		assertEquals("4", rowText(pull, 0, R.id.tv_join_count));
		assertEquals(View.VISIBLE, row(pull, 0).findViewById(R.id.im_joined).getVisibility());
		assertEquals(1, signups("13800000001", 1).size());

		// 再打开列表: 服务器按手机号标出已报名的行
		GrouponListActivity again = grouponList();
		PullToRefreshListView pull2 = pullRefreshList(again);
		assertEquals("已报名", rowText(pull2, 0, R.id.tv_join));
		assertEquals("4", rowText(pull2, 0, R.id.tv_join_count));
		assertEquals("我要报名", rowText(pull2, 1, R.id.tv_join));

		// 点行打开楼盘详情
		clickRow(pull2.getRefreshableView(), 3);
		// Row clicks open the house detail with houseId as a serializable extra.
		assertEquals(3, startedIntent(again, NewHouseDetailActivity.class).getSerializableExtra("houseId"));
	}

	@Test
	public void signupForm() {
		GrouponListActivity groupons = grouponList();
		PullToRefreshListView pull = pullRefreshList(groupons);
		// 未登录: 报名走表单
		row(pull, 0).findViewById(R.id.ll_btn_join).performClick();
		GoOrLoanSignupActivity form = follow(groupons, GoOrLoanSignupActivity.class);
		assertEquals(1, form.getIntent().getSerializableExtra("grouponId"));
		assertEquals(1, form.getIntent().getSerializableExtra("signType"));

		// 活动介绍
		click(form, R.id.btn_navigate_right);
		android.app.Dialog intro = lastDialog();
		assertTrue(intro.isShowing());
		intro.getWindow().findViewById(R.id.know_text).performClick();
		assertFalse(intro.isShowing());

		// 验证码按钮: 手机号检查
		click(form, R.id.btn_auth_code);
		assertEquals("请输入手机号码", lastToast());
		// An empty phone and a too-short phone are both refused before any code is requested.
		type(form, R.id.et_phone, "1391234");
		click(form, R.id.btn_auth_code);
		assertEquals("手机号码格式不正确", lastToast());
		type(form, R.id.et_phone, "13912345678");
		click(form, R.id.btn_auth_code);
		TextView codeButton = (TextView) form.findViewById(R.id.btn_auth_code);
		// Once the code request starts, the button is disabled and shows a countdown.
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().startsWith("获取验证码("));
		waitFor("code sent", () -> "验证码已发送，请注意查收".equals(lastToast()));
		// The server recorded the requested code with type 1, the groupon form's type.
		List<JsonObject> codes = api().store.rows("codes", c -> c.get("phone").getAsString().equals("13912345678"));
		assertEquals(1, codes.get(0).get("type").getAsInt());
		// Advancing the clock 61 seconds ends the countdown, enabling the button and restoring its
		// label.
		idleFor(61000);
		assertTrue(codeButton.isEnabled());
		assertEquals("获取验证码", codeButton.getText().toString());

		// 提交: 没有验证码, 验证码不对
		click(form, R.id.btn_commit);
		assertEquals("请输入验证码", lastToast());
		// Types whichever of "000000" or "111111" differs from the real code, so the code is
		// always wrong.
		type(form, R.id.et_auth_code, "000000".equals(codes.get(0).get("code").getAsString()) ? "111111" : "000000");
		click(form, R.id.btn_commit);
		waitFor("refused", () -> "验证码错误".equals(lastToast()));
		assertFalse(form.isFinishing());
		assertTrue(signups("13912345678", 1).isEmpty());

		// 对的验证码(姓名可不填): 报名成功, 广播让列表重新加载, 表单关闭
		type(form, R.id.et_auth_code, codes.get(0).get("code").getAsString());
		click(form, R.id.btn_commit);
		waitFor("signed up", () -> form.isFinishing());
		assertEquals("报名成功", lastToast());
		assertEquals(1, signups("13912345678", 1).size());
		// The form's success makes the still-open list reload: the first groupon's join count goes
		// from 3 to 4.
		waitFor("reloaded", () -> "4".equals(rowText(pull, 0, R.id.tv_join_count)));
	}

	@Test
	public void myGroupons() {
		NewHomePageActivity home = startApp();
		MyAccountActivity account = openUserCentre(home);
		// 未登录: 去登录
		click(account, R.id.ll_my_groupon);
		// The user centre sends a logged-out user to login before showing groupons.
		follow(account, LoginActivity.class);

		// 登录了但没报过名: 空
		login();
		// The user centre is reopened after logging in so it reflects the new state.
		account = openUserCentre(home);
		click(account, R.id.ll_my_groupon);
		MyGrouponActivity empty = follow(account, MyGrouponActivity.class);
		waitFor("empty", () -> empty.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
		assertEquals("您还没有参加任何团购", text(empty, R.id.tv_no_data));

		// 报名两个团购后
		GrouponListActivity groupons = grouponList();
		PullToRefreshListView pull = pullRefreshList(groupons);
		row(pull, 0).findViewById(R.id.ll_btn_join).performClick();
		waitFor("signed up", () -> signups("13800000001", 1).size() == 1);
		row(pull, 2).findViewById(R.id.ll_btn_join).performClick();
		waitFor("signed up", () -> signups("13800000001", 1).size() == 2);

		// The account screen from before the sign-ups is reused; opening my groupons loads fresh
		// data.
		click(account, R.id.ll_my_groupon);
		MyGrouponActivity mine = follow(account, MyGrouponActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_house);
		waitFor("my groupons", () -> list.getCount() == 2);
		assertEquals(View.GONE, mine.findViewById(R.id.ll_empty_view).getVisibility());
		View first = rowView(list, 0);
		assertEquals("莲花山公馆", text(first, R.id.tv_house_name));
		assertEquals("在售", text(first, R.id.tv_sale_status));
		assertTrue(rowTexts(list, 1).contains("香蜜湖壹号"));
		// Clicking position 1 with id 1 opens house detail for houseId 1, the row containing
		// "香蜜湖壹号".
		list.performItemClick(rowView(list, 1), 1, 1);
		assertEquals(1, startedIntent(mine, NewHouseDetailActivity.class).getSerializableExtra("houseId"));
	}
}
