/*
 * Draws one circle per page of the attached ViewPager and fills the circle at mCurrentPage with a
 * second color. setViewPager makes this view the pager's page listener. onPageSelected moves the
 * filled dot, and every callback is forwarded to the listener set through setOnPageChangeListener.
 * The page count is read live from the adapter, so notifyDataSetChanged must be called after it
 * changes.
 */
package com.weldalor.core.view.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.weldalor.huimengfun.R;

/**
 * 圆点角标: 每页一个圆点, 当前页的圆点实心填充
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		mPaintPageFill.setColor(res.getColor(R.color.default_circle_indicator_page_color));
		mPaintFill.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
		mRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
	}

	/**
	 * Zero until a pager with an adapter is attached, so onDraw draws nothing until then.
	 */
	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// 圆点间距为一个半径, 整体水平居中
		float threeRadius = mRadius * 3;
		// Example: radius 10, 3 pages and width 200 make the dots span 3·30 − 10 = 80. The first
		// center is then (200 − 80) / 2 + 10 = 70, and the others are 100 and 130. Padding is not
		// used here.
		float left = (getWidth() - (count * threeRadius - mRadius)) / 2 + mRadius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * threeRadius, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPageFill);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width covers count dots separated by one-radius gaps; the +1 offsets truncation to
		// int.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * mRadius * 3 - mRadius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		if (mViewPager == viewPager) {
			return;
		}
		mViewPager = viewPager;
		// Replaces any listener already set on the pager, so other code should register through
		// setOnPageChangeListener here.
		mViewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first. The dot is updated here directly as well as through
		// onPageSelected.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
