/*
 * Sends JPush broadcasts to the app as the push service would, and checks what the receiver stores
 * or starts. push addresses the intent to the app's package, adds a message id and one extra,
 * drains the main looper so the receiver runs, and returns the next activity the app started, or
 * null. opened wraps push for the notification-opened action. showsHouse checks the started
 * component, looks its houseId up in the fake API table and waits until the launched detail screen
 * shows that house's name.
 */
package com.weldalor.huimengfun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.SplashActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 推送: 注册号存下; 点开的通知按 type 打开详情, 其余在无界面时打开启动页 */
public class PushTest extends UiDriver {

	/** 推送服务发给应用的广播, 由清单里注册的接收者收下 */
	static Intent push(String action, String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, "1001");
		intent.putExtra(key, value);
		app.sendBroadcast(intent);
		// The broadcast is handled on the main looper; without idling, the receiver would not have
		// run and getNextStartedActivity would still return null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	static Intent opened(String extras) {
		return push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extras);
	}

	/** 通知打开的详情页, 等它显示这套房子的名字 */
	static void showsHouse(Intent started, Class<? extends Activity> detail, String table) {
		assertEquals(detail.getName(), started.getComponent().getClassName());
		// houseId is taken from the params array of the extras, e.g. params [sid] gives sid; -1
		// means the extra was not set.
		int hid = started.getIntExtra("houseId", -1);
		JsonObject house = api().store.find(table, "hid", String.valueOf(hid));
		Activity screen = launch(detail, started);
		waitFor("house " + hid, () -> texts(screen.getWindow().getDecorView()).contains(house.get("name").getAsString()));
	}

	@Test
	public void registrationIdIsStoredForTheApp() {
		// The registration id carried by the broadcast is what the application later returns from
		// getAppKey.
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "19a2cb35e53e7aaf");
		assertEquals("19a2cb35e53e7aaf", HMFunApplication.getInstance().getAppKey());
	}

	@Test
	public void openedNotificationOpensNewOrSecondHouseDetail() {
		int sid = api().store.table("secondhouses").get(0).getAsJsonObject().get("hid").getAsInt();
		// Type 130 with params [sid] leads to SecondDetailActivity; type 129 below leads to
		// NewHouseDetailActivity.
		Intent second = opened("{\"type\":\"130\",\"params\":[" + sid + "]}");
		// 没有界面时也只打开详情, 不再叠上启动页
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		showsHouse(second, SecondDetailActivity.class, "secondhouses");
		int hid = api().store.table("newhouses").get(0).getAsJsonObject().get("hid").getAsInt();
		showsHouse(opened("{\"type\":\"129\",\"params\":[" + hid + "]}"), NewHouseDetailActivity.class, "newhouses");
	}

	@Test
	public void emptyOrUnknownExtrasOpenSplashOnlyWhenNoScreenShows() {
		// An empty JSON object, an empty string and an unknown type all start SplashActivity while
		// no screen of the app is showing.
		assertEquals(SplashActivity.class.getName(), opened("{}").getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), opened("").getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), opened("{\"type\":\"7\"}").getComponent().getClassName());
		// Once startApp has put a screen up, the same empty extras start nothing and push returns
		// null.
		startApp();
		assertNull(opened("{}"));
	}
}
