/*
 * Turns vertical drags on its single child into refresh requests. onInterceptTouchEvent watches
 * moves until checkStartDrag sees a pull beyond the touch slop at an edge of the content, then
 * takes over the gesture. onTouchEvent reports pull progress and, on release, either starts a
 * refresh or resets. The subclass supplies the child, the edge checks and the feedback.
 * mRefreshing blocks all touch handling until onRefreshComplete.
 */
package com.weldalor.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器: 包着一个可刷新的view(T)。
 * 在顶部向下拖过阈值后松手 → onPullDownToRefresh; Mode为BOTH时在底部向上拖过阈值后松手 → onPullUpToRefresh。
 * 刷新中不再响应拖动, 直到onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载更多 */
		BOTH
	}

	public static interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 触发刷新的拖动距离(dp) */
	private static final int PULL_THRESHOLD_DP = 60;

	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;

	private int mTouchSlop;
	private int mPullThreshold;
	private float mInitialY;
	private boolean mIsBeingDragged;
	private boolean mPullFromStart;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Example: at density 2.0 the 60dp threshold is 120 px.
		mPullThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
		// Runs inside this constructor, before any subclass field initializers. A subclass must
		// not give initial values to fields it sets in createRefreshableView, or those values
		// would overwrite them.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已在顶部, 可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 是否已在底部, 可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 下拉中, release为true表示已过阈值, 松手即刷新 */
	protected abstract void onPullingDown(boolean release);

	/** 下拉刷新开始 */
	protected abstract void onRefreshing();

	/** 拖动取消或刷新完成 */
	protected abstract void onReset();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Must be called after every refresh, pull-up included, or the view keeps ignoring touches.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		onReset();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(event.getY());
			break;
		}
		// Once this is true, the remaining events of the gesture go to onTouchEvent instead of the
		// child.
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			// Claiming ACTION_DOWN keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event.getY());
			}
			// Pull-up drags get no progress callback; only pull-down reports whether the threshold
			// is reached.
			if (mIsBeingDragged && mPullFromStart) {
				onPullingDown(isPastThreshold(event.getY()));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Distance is counted from the down point in either direction, so a pull-up also
				// needs mPullThreshold pixels.
				if (isPastThreshold(event.getY())) {
					startRefreshing();
				} else {
					onReset();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			onReset();
			return true;
		}
		return false;
	}

	private void checkStartDrag(float y) {
		float diff = y - mInitialY;
		// A positive diff is a downward move. Pull-down is checked first, and pull-up also needs
		// Mode.BOTH.
		if (diff > mTouchSlop && isReadyForPullStart()) {
			mIsBeingDragged = true;
			mPullFromStart = true;
		} else if (diff < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mIsBeingDragged = true;
			mPullFromStart = false;
		}
	}

	private boolean isPastThreshold(float y) {
		return Math.abs(y - mInitialY) >= mPullThreshold;
	}

	private void startRefreshing() {
		mRefreshing = true;
		// Only pull-down calls onRefreshing for header feedback; a pull-up only notifies the
		// listener.
		if (mPullFromStart) {
			onRefreshing();
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onPullDownToRefresh(this);
			}
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}
}
