/*
 * Drives the user centre through a simulated app: each test starts the app, clicks its controls
 * and follows the screens they start, checking texts, toasts and the current user held by
 * HMFunApplication. The first test shows which user-centre entries need a login, then logs in and
 * resumes the kept controller so the centre refreshes. The second walks the login form's checks in
 * order before a login that is broadcast and survives restart(). The third shows that logout is
 * offered only to a logged-in user, asks for confirmation, and leaves no user for the next start.
 */
package com.weldalor.huimengfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.setting.SettingActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.MyFavBrowserActivity;
import com.weldalor.huimengfun.ui.user.MyLoanActivity;
import com.weldalor.huimengfun.model.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** User centre, log in, settings and logout. */
public class AccountTest extends AccountDriver {

	/**
	 * Logged out, six entries lead to login while favourites and recent browsing open without one;
	 * after a login the centre shows the user once it resumes.
	 */
	@Test
	public void userCentreSendsToLoginUntilSomeoneIsLoggedIn() {
		NewHomePageActivity home = startApp();
		click(home, R.id.btn_user_center);
		ActivityController<MyAccountActivity> centre = open(home, MyAccountActivity.class);
		MyAccountActivity account = centre.get();
		assertEquals("登录/注册", text(account, R.id.tv_phone));
		// Each of these entries is clicked in turn and checked against LoginActivity with
		// startedIntent, so every one of them must ask for a login while nobody is logged in.
		for (int entry : new int[] { R.id.im_avatar, R.id.ll_my_groupon, R.id.my_loan, R.id.my_follow, R.id.my_works,
				R.id.second_house_layout }) {
			click(account, entry);
			startedIntent(account, LoginActivity.class);
		}
		// Favourites and recent browsing share MyFavBrowserActivity; only the navigate title tells
		// them apart.
		click(account, R.id.ll_my_favorite);
		assertEquals("我的收藏", text(follow(account, MyFavBrowserActivity.class), R.id.navigate_title));
		click(account, R.id.ll_recent_browser);
		assertEquals("最近浏览", text(follow(account, MyFavBrowserActivity.class), R.id.navigate_title));

		// logs in from the entry, and is back on the user centre: its phone and avatar
		click(account, R.id.my_loan);
		LoginActivity login = follow(account, LoginActivity.class);
		type(login, R.id.et_phone, "13800000002");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
		ImageView avatar = (ImageView) account.findViewById(R.id.im_avatar);
		// The drawable is taken before the centre resumes, so a later change of drawable object
		// shows that the user's avatar was loaded.
		Drawable placeholder = avatar.getDrawable();
		// The centre was not recreated by the login screen; only pausing and resuming it, as the
		// system does on return, makes it show the new user.
		centre.pause().resume();
		assertEquals("13800000002", text(account, R.id.tv_phone));
		waitFor("the avatar", () -> avatar.getDrawable() != placeholder);
		click(account, R.id.my_loan);
		startedIntent(account, MyLoanActivity.class);
	}

	/**
	 * The checks run in a fixed order: empty phone, then phone format (ten digits here), then
	 * password, where two spaces still count as none.
	 */
	@Test
	public void loginChecksTheFieldsThenKeepsTheUserForTheNextStart() {
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.im_avatar);
		LoginActivity login = follow(account, LoginActivity.class);
		click(login, R.id.btn_login);
		assertEquals("请输入手机号码", lastToast());
		type(login, R.id.et_phone, "1380000000");
		click(login, R.id.btn_login);
		assertEquals("手机号码格式不正确", lastToast());
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_password, "  ");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", lastToast());
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		// A wrong password keeps the screen open and sets no current user, so the retry below runs
		// on the same screen.
		waitFor("the server's answer", () -> "密码错误".equals(lastToast()));
		assertNull(HMFunApplication.getInstance().getCurUser());
		assertFalse(login.isFinishing());

		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
		assertEquals("登录成功", lastToast());
		assertEquals(1, HMFunApplication.getInstance().getCurUser().getMember_id());
		// told is ORed over every broadcast the application sent, so the login broadcast may sit
		// anywhere in the list.
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.weldalor.huimengfun.loginSuccess".equals(sent.getAction());
		}
		assertTrue(told);
		// restart() builds a fresh application over the same storage, so the user found here must
		// have been persisted rather than held in memory.
		UserInfo restored = restart().getCurUser();
		assertEquals("13800000001", restored.getPhone());
		assertEquals(1, restored.getMember_id());
	}

	/**
	 * Logged out, settings hide the logout button; logged in, cancelling the confirmation keeps
	 * the user and confirming clears it, finishes settings and returns home.
	 */
	@Test
	public void logoutOnlyWhenLoggedInAndTheNextStartHasNoUser() {
		NewHomePageActivity home = startApp();
		MyAccountActivity account = openUserCentre(home);
		click(account, R.id.btn_navigate_right);
		assertEquals(View.GONE, follow(account, SettingActivity.class).findViewById(R.id.btn_logout).getVisibility());

		login();
		account = openUserCentre(home);
		click(account, R.id.btn_navigate_right);
		SettingActivity settings = follow(account, SettingActivity.class);
		click(settings, R.id.btn_logout);
		// The negative button of the confirmation dialog must leave the default login user in
		// place.
		press(lastDialog(), R.id.btnLgAlertDialogNegative);
		assertEquals("13800000001", HMFunApplication.getInstance().getCurUser().getPhone());
		click(settings, R.id.btn_logout);
		Dialog confirm = lastDialog();
		press(confirm, R.id.btnLgAlertDialogPositive);
		assertNull(HMFunApplication.getInstance().getCurUser());
		assertTrue(settings.isFinishing());
		NewHomePageActivity again = follow(settings, NewHomePageActivity.class);
		assertEquals("登录/注册", text(openUserCentre(again), R.id.tv_phone));
		// The logout must also clear the stored user, or the new application would restore it.
		assertNull(restart().getCurUser());
	}
}
