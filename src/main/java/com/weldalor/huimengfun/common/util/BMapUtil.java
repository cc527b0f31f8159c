/*
 * Renders a View that is not attached to the screen into a Bitmap by measuring, laying out and
 * drawing it itself. It can also wrap a Bitmap as a Drawable.
 */
package com.weldalor.huimengfun.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 地图覆盖物用的图片工具
 */
public class BMapUtil {

	/**
	 * 把 View 画成 Bitmap（View 不必已显示），用作标注或弹出框
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED specs let the view take its natural size. Measure and layout must come
		// first, because the measured sizes are 0 before that and createBitmap rejects a zero
		// width or height.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		// The view paints straight into the new bitmap through a Canvas that wraps it.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
