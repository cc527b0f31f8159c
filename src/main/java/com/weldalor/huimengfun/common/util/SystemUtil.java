/*
 * Wraps screen navigation. gotoActivity starts the target screen with a slide-in from the right
 * and can finish the caller, while goBack finishes the screen with a slide-out to the right.
 */
package com.weldalor.huimengfun.common.util;

import android.app.Activity;
import android.content.Intent;

import com.weldalor.huimengfun.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转
 */
public class SystemUtil {

	public static void gotoActivity(Activity oldAct, Class<?> cls, boolean finish) {
		// Null params means the new screen gets no extras.
		gotoActivity(oldAct, cls, finish, null);
	}

	/**
	 * 打开 cls，params 作为 extras 传入；finish 为 true 时关闭当前界面
	 */
	public static void gotoActivity(Activity oldAct, Class<?> cls, boolean finish,
			Map<String, Serializable> params) {
		Intent intent = new Intent(oldAct, cls);
		if (params != null) {
			// Each map entry becomes one extra under its key; a null map is skipped.
			for (Map.Entry<String, Serializable> entry : params.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		oldAct.startActivity(intent);
		// The transition must be set right after startActivity to apply to this launch.
		oldAct.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_fix);
		if (finish) {
			// Finishing after startActivity lets the new screen start before the caller closes.
			oldAct.finish();
		}
	}

	/**
	 * 返回上一界面
	 */
	public static void goBack(Activity activity) {
		activity.finish();
		// Set after finish so the closing screen uses the slide-out animation.
		activity.overridePendingTransition(R.anim.slide_fix, R.anim.slide_out_right);
	}
}
