/*
 * Loading dialog built on LoadingDialog that shows the anim_dialog layout centred, with optional
 * message text from a string resource. It runs a translate animation on its back_color view
 * whenever its window focus changes. Cancelling it, including with the back key, also finishes the
 * Activity it was created with.
 */
package com.weldalor.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

/**
 * 这是一个专门使用动画的加载信息框
 */
public class CustomProgressDialog extends LoadingDialog {

	Context context;
	ImageView fore_color;
	int resId;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
		this.setResLayout(R.layout.anim_dialog);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.setResLayout(R.layout.anim_dialog);
	}

	public CustomProgressDialog(Context context, int theme, int resId) {
		super(context, theme, resId);
		this.context = context;
		this.resId = resId;
		this.setResLayout(R.layout.anim_dialog);
	}

	@Override
	public void cancel() {
		// The context must be an Activity or this cast throws ClassCastException; the host screen
		// closes along with the dialog.
		this.dismiss();
		((Activity) context).finish();
		super.cancel();
	}

	public int getResId() {
		return resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim_dialog);
		setCancelable(true);
		// The back key cancels the dialog (and so finishes the Activity), but a touch outside it
		// does not.
		this.setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		TextView loading_text = (TextView) findViewById(R.id.loading_text);
		// The text is applied only here, so a resource id of 0 keeps the layout's own text.
		if (resId != 0) {
			loading_text.setText(resId);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs both when focus is gained and when it is lost, restarting the animation each time.
		View back_color = findViewById(R.id.back_color);
		fore_color = (ImageView) findViewById(R.id.fore_color);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.progress_translate);
		back_color.startAnimation(anim);
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
