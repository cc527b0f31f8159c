package com.weldalor.huimengfun.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.UiDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Helpers of the account tests. */
abstract class AccountDriver extends UiDriver {

	/** Like follow, but keeps the screen's controller, so that it can be paused and resumed as the system does. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
		Intent[] next = new Intent[1];
		waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup();
	}

	/** The screen the activity asked for last (not opened). */
	static String asked(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The app started again on the same device: a new application instance over the same storage, created as the system does. */
	static HMFunApplication restart() {
		HMFunApplication app = new HMFunApplication();
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		return app;
	}

	/** Presses a button of a dialog's own layout. */
	static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		waitFor("the press", () -> true);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		waitFor("the tap", () -> true);
	}

	/** A long press on a row, handed to the list's listener as the list does. */
	static void longPressRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		waitFor("the long press", () -> true);
	}
}
