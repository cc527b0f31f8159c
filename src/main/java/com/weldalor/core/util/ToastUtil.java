/*
 * Shows toasts with the R.layout.toast view instead of the default one; every overload resolves
 * the text and duration and ends in show.
 */
package com.weldalor.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalor.huimengfun.R;

/**
 * 使用 R.layout.toast 布局的提示; 任何线程都可调用, 提示总在主线程显示
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		// On a background thread the same call is queued to the main thread and this invocation
		// returns at once. The queued run then passes this check and shows the toast.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, msg, duration);
				}
			});
			return;
		}
		Toast toast = Toast.makeText(context, msg, duration);
		// The layout must contain a TextView with id message. makeText still supplies the
		// duration, while setView replaces its default view.
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		toast.setView(view);
		toast.show();
	}
}
