package com.weldalor.huimengfun.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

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
		return Robolectric.buildActivity(expected, startedIntent(from, expected)).setup();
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
}
