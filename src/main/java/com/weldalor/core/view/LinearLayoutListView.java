/*
 * Builds its rows once from an adapter as direct children of this layout and shares one click
 * listener across them.
 */
package com.weldalor.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的列表: 把适配器的每一行直接加到LinearLayout中, 可放在ScrollView或ListView的行里。
 * 每行的tag是它的位置(Integer), setOnClickListener设置的是行的点击。
 */
public class LinearLayoutListView extends LinearLayout {

	private OnClickListener onItemClickListener;

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call removes all rows and rebuilds them, so later adapter changes show only after this
	 * is called again.
	 */
	public void setmAdapter(LinearLayoutAdapter<?> mAdapter) {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View view = mAdapter.getView(i, null, this);
			view.setTag(i);
			if (onItemClickListener != null) {
				view.setOnClickListener(onItemClickListener);
			}
			addView(view);
		}
	}

	/**
	 * 行的点击事件, 点击的行作为参数传入, 其tag为行的位置
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.onItemClickListener = l;
		// Rows that already exist get the listener too, so it works whether set before or after
		// setmAdapter. The layout itself gets no click listener.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(l);
		}
	}
}
