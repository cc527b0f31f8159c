/*
 * Contract for a page indicator that receives a ViewPager's page-change callbacks, binds to a
 * pager with an optional starting page, selects pages, takes a page-change listener and refreshes
 * on data changes.
 */
package com.weldalor.core.view.viewpager;

import android.support.v4.view.ViewPager;

/**
 * 这是一个一般的角标类，用以表示当前viewPager显示的Item的index
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager viewPager);

	public void setViewPager(ViewPager viewPager, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void notifyDataSetChanged();
}
