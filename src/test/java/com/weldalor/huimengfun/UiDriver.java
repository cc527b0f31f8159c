package com.weldalor.huimengfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apistub.ApiServer;

import com.google.gson.JsonObject;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's real screens as a user does, against the API stand-in started once in-process on a
 * free port (its data back to the seed before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiDriver {

	private static ApiServer api;

	protected static ApiServer api() {
		return api;
	}

	/**
	 * Robolectric creates the app (and its HttpApi, which reads hmfun.api.url) before @Before; this runs
	 * first, so even a class's first test reaches the stand-in.
	 */
	@BeforeClass
	public static void startApiFirst() throws Exception {
		if (api == null) {
			api = new ApiServer().start(0);
			System.setProperty("hmfun.api.url", api.baseUrl());
		}
	}

	@Before
	public void startApi() throws Exception {
		startApiFirst();
		api.store.reset();
		System.clearProperty("location.city");
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	/** Runs the main looper (and the background tasks it waits on) until done says yes, or fails after 60 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Sets the phone's active network (null: none) and answers the one it had, to set it back. */
	public static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return had;
	}

	/** Lets the main looper's clock run on, e.g. past the splash's minimum time. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
	}

	/** The next screen the activity starts, whatever it is, opened as the system would (the clock runs on). */
	public static Activity next(Activity from) {
		Intent[] started = new Intent[1];
		long end = System.currentTimeMillis() + 15000;
		while ((started[0] = shadowOf(from).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				fail("no screen started from " + from.getClass().getSimpleName());
			}
			idleFor(500);
		}
		try {
			return launch(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The app from its launcher screen to the home screen, through the guide on a first run. */
	public static com.weldalor.huimengfun.ui.NewHomePageActivity startApp() {
		Activity screen = next(launch(com.weldalor.huimengfun.ui.SplashActivity.class));
		if (screen instanceof com.weldalor.huimengfun.ui.WelcomeActivity) {
			android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_welcome);
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			click(screen, R.id.btn_start);
			screen = next(screen);
		}
		return (com.weldalor.huimengfun.ui.NewHomePageActivity) screen;
	}

	/** The screen the activity started last, opened as the system would (waiting until it asks). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return launch(expected, startedIntent(from, expected));
	}

	/** The intent of the screen the activity started last (waiting until it asks), checked to be expected's, not opened. */
	public static Intent startedIntent(Activity from, Class<?> expected) {
		Intent[] next = new Intent[1];
		waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Home's user-centre button, and the user centre it opens. */
	public static MyAccountActivity openUserCentre(Activity home) {
		click(home, R.id.btn_user_center);
		return follow(home, MyAccountActivity.class);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id under the view (e.g. a list row). */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in the dialog's window. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The pop-up window shown last. */
	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The location stand-in's fix for the coming screens: the city and where the device is. */
	public static void locateAt(String city, String lat, String lng) {
		System.setProperty("location.city", city);
		System.setProperty("location.lat", lat);
		System.setProperty("location.lng", lng);
	}

	/** The sign-ups (groupon 1, loan 2) the API stand-in holds for the phone, read while no request changes them. */
	public static List<JsonObject> signups(String phone, int type) {
		synchronized (api().store) {
			return api().store.rows("signups", s -> s.get("phone").getAsString().equals(phone) && s.get("type").getAsInt() == type);
		}
	}

	/** The bytes a URL (e.g. an uploaded picture on the API stand-in) serves. */
	public static byte[] download(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The PullToRefreshListView with the usual id pull_refresh_list. */
	public static PullToRefreshListView pullRefreshList(Activity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
	}

	/** The rows of a pull-to-refresh list, not counting its header row. */
	public static int rowCount(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** A finger drag on a pull-to-refresh list: at the top pulled down (refresh), or at the last row pulled up (next page). */
	public static void pullList(PullToRefreshListView pull, boolean down) {
		ListView rows = pull.getRefreshableView();
		for (int i = 0; i < rows.getCount(); i++) {
			rows.scrollListBy(down ? -rows.getHeight() : rows.getHeight());
			idleFor(20);
		}
		float dy = 100 * pull.getResources().getDisplayMetrics().density * (down ? 1 : -1);
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The view of the row at that position (as the list counts, header rows included), as the adapter makes it. */
	public static View rowView(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Every text shown in the row at that position. */
	public static List<String> rowTexts(AdapterView<?> list, int position) {
		return texts(rowView(list, position));
	}

	/** A tap on the row at that position, handed to the list's listener as the list does. */
	public static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(rowView(list, position), position, list.getAdapter().getItemId(position));
		idleFor(0);
	}

	/** A long press on the row at that position, handed to the list's long-press listener as the list does; the listener must take it, or the row opens too. */
	public static void longPressRow(AdapterView<?> list, int position) {
		assertTrue("long press not consumed", list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, position), position, list.getItemIdAtPosition(position)));
		idleFor(0);
	}

	/** Logs in through the login screen as a user does (seed user 13800000001 / 123456 unless told). */
	public static void login(String phone, String password) {
		logIn(launch(LoginActivity.class), phone, password);
	}

	/** Logs in on this login screen as a user does, waiting until someone is logged in. */
	public static void logIn(LoginActivity screen, String phone, String password) {
		type(screen, R.id.et_phone, phone);
		type(screen, R.id.et_password, password);
		click(screen, R.id.btn_login);
		waitFor("login", () -> HMFunApplication.getInstance().getCurUser() != null);
	}

	public static void login() {
		login("13800000001", "123456");
	}

	/** Every text shown under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
