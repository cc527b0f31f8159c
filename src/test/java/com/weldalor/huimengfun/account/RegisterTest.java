/*
 * Checks registration and password reset, which share RegisterActivity and differ by title and by
 * the code type the server records. texted() reads the verification code for a phone from the
 * codes table, so the tests type the real code without any user input. The register test walks the
 * checks for the code button and the commit button, runs the 60-second countdown on the idle
 * clock, then logs in with the new account. The reset test changes a password and shows that only
 * the new password logs in afterward.
 */
package com.weldalor.huimengfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.RegisterActivity;

import org.junit.Test;

/** Register and reset password, both on RegisterActivity with the code texted to the phone. */
public class RegisterTest extends AccountDriver {

	/** The code the API stand-in texted to the phone, checking its type. */
	private static String texted(String phone, int type) {
		// Returns the first code row for the phone and fails if its type is not the expected one;
		// no row at all ends in an AssertionError.
		for (JsonElement row : api().store.table("codes")) {
			JsonObject code = row.getAsJsonObject();
			if (phone.equals(code.get("phone").getAsString())) {
				assertEquals(type, code.get("type").getAsInt());
				return code.get("code").getAsString();
			}
		}
		throw new AssertionError("no code for " + phone);
	}

	@Test
	public void registerWithTheTextedCodeThenLogIn() {
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.im_avatar);
		LoginActivity login = follow(account, LoginActivity.class);
		// The right-hand navigation button of the login screen opens registration.
		click(login, R.id.btn_navigate_right);
		RegisterActivity register = follow(login, RegisterActivity.class);
		assertEquals("注册", text(register, R.id.navigate_title));
		Button codeButton = (Button) register.findViewById(R.id.btn_auth_code);

		click(register, R.id.btn_auth_code);
		assertEquals("请输入手机号码", lastToast());
		// Eleven digits starting with 2 are still refused as a bad format, and the code button
		// stays enabled because no countdown starts.
		type(register, R.id.et_phone, "23900000009");
		click(register, R.id.btn_auth_code);
		assertEquals("手机号码格式不正确", lastToast());
		assertTrue(codeButton.isEnabled());
		// a phone already registered: the server refuses and the countdown stops at once
		type(register, R.id.et_phone, "13800000001");
		// The countdown starts on the click, so the refusal must stop it and restore the label and
		// the enabled state.
		click(register, R.id.btn_auth_code);
		waitFor("the refusal", () -> "该手机号已注册".equals(lastToast()));
		assertTrue(codeButton.isEnabled());
		assertEquals("获取验证码", codeButton.getText().toString());

		type(register, R.id.et_phone, "13900000009");
		click(register, R.id.btn_auth_code);
		// The button is disabled and counts from 60 before the server answers.
		assertFalse(codeButton.isEnabled());
		assertEquals("获取验证码(60)", codeButton.getText().toString());
		waitFor("the code", () -> "验证码已发送，请注意查收".equals(lastToast()));
		// After 30000 ms of idle time the label reads 30, so it drops by one each second; another
		// 30000 ms re-enables the button.
		idleFor(30000);
		assertEquals("获取验证码(30)", codeButton.getText().toString());
		idleFor(30000);
		assertTrue(codeButton.isEnabled());

		// The commit checks the code before the password, so each missing field is reported in
		// turn.
		click(register, R.id.btn_commit);
		assertEquals("请输入验证码", lastToast());
		// A registration code is recorded with type 3.
		type(register, R.id.et_auth_code, texted("13900000009", 3));
		click(register, R.id.btn_commit);
		assertEquals("请输入密码", lastToast());
		type(register, R.id.et_password, "abc123");
		click(register, R.id.btn_commit);
		waitFor("register", register::isFinishing);
		assertEquals("注册成功", lastToast());

		// The new account must log in with the password chosen at registration.
		login("13900000009", "abc123");
		assertEquals("13900000009", HMFunApplication.getInstance().getCurUser().getPhone());
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		// the login screen as the user centre opens it (its way there is in registerWithTheTextedCodeThenLogIn)
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.ll_forget_pwd);
		RegisterActivity reset = follow(login, RegisterActivity.class);
		assertEquals("忘记密码", text(reset, R.id.navigate_title));
		type(reset, R.id.et_phone, "13800000001");
		click(reset, R.id.btn_auth_code);
		waitFor("the code", () -> "验证码已发送，请注意查收".equals(lastToast()));
		// A reset code is recorded with type 4, unlike registration's 3.
		type(reset, R.id.et_auth_code, texted("13800000001", 4));
		type(reset, R.id.et_password, "654321");
		click(reset, R.id.btn_commit);
		waitFor("reset", reset::isFinishing);
		assertEquals("密码重置成功", lastToast());

		LoginActivity again = launch(LoginActivity.class);
		type(again, R.id.et_phone, "13800000001");
		type(again, R.id.et_password, "123456");
		click(again, R.id.btn_login);
		// After the reset the old password is refused, and the new one logs in as the same member,
		// id 1.
		waitFor("the refusal", () -> "密码错误".equals(lastToast()));
		login("13800000001", "654321");
		assertEquals(1, HMFunApplication.getInstance().getCurUser().getMember_id());
	}
}
