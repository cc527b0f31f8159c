/*
 * ViewPager subclass that adds no behavior; its constructor only passes the context and XML
 * attributes on.
 */
package com.weldalor.core.view.touchimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 作品大图浏览用的ViewPager
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
