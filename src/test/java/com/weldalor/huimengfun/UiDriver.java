package com.weldalor.huimengfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		Intent[] next = new Intent[1];
		waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return launch(expected, next[0]);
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

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in through the login screen as a user does (seed user 13800000001 / 123456 unless told). */
	public static void login(String phone, String password) {
		com.weldalor.huimengfun.ui.user.LoginActivity screen = launch(com.weldalor.huimengfun.ui.user.LoginActivity.class);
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
