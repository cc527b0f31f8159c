/*
 * ViewPager subclass that adds no behaviour; its only constructor is the two-argument one that
 * layout inflation calls, so code cannot create it from a Context alone.
 */
package com.weldalor.huimengfun.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 贷款详情页的分页容器（在布局中使用）
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
