package com.weldalor.huimengfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the API stand-in runs, the launcher intent opens the app, the main looper
 * runs until the next screen is resumed, and the screen shown and its texts are printed. On a first run
 * that is the guide; its last page's button then opens the home screen, printed too.
 * Not a test of its own: run it by name (mvn test -Dtest=StartApp).
 */
public class StartApp extends UiDriver {

	private static final String[] PLACE = { System.getProperty("location.city"), System.getProperty("location.lat"),
			System.getProperty("location.lng") };

	@Test
	public void start() throws Exception {
		String[] names = { "location.city", "location.lat", "location.lng" };
		for (int i = 0; i < names.length; i++) {
			if (PLACE[i] != null) {
				System.setProperty(names[i], PLACE[i]);
			}
		}
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		show(splash);
		Activity next = next(splash);
		show(next);
		ViewPager guide = (ViewPager) next.findViewById(R.id.vp_welcome);
		if (guide != null) {
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			click(next, R.id.btn_start);
			show(next(next));
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}
}
