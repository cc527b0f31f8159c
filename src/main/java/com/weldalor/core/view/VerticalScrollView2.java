/*
 * ScrollView that forwards each scroll change to one optional listener and can test whether a
 * descendant overlaps the visible window.
 */
package com.weldalor.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class VerticalScrollView2 extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	private OnScrollChangedListener onScrollChangedListener;

	public VerticalScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
		}
	}

	/**
	 * 子孙view是否有一部分在当前可见的区域内
	 */
	public boolean isChildVisible(View child) {
		// Moves the child's bounds into content coordinates and compares them with the window from
		// scrollY to scrollY + height. With scrollY 100 and height 500, a child spanning 550 to
		// 650 is visible, since 650 > 100 and 550 < 600.
		Rect rect = new Rect();
		child.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(child, rect);
		return child.isShown() && rect.bottom > getScrollY() && rect.top < getScrollY() + getHeight();
	}
}
