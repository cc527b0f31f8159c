/*
 * Draws a vertical picker that shows up to seven adapter items around the selected one, with a
 * highlighted centre row and an optional unit label beside the selected text. Touch moves add up
 * in scrollOffset. Each time the drag passes half a row, setCurrentItem steps one item and
 * notifies the listeners, and the leftover offset shifts the drawn rows. Lifting the finger or
 * cancelling resets the offset, so the rows snap back onto the current item. Nothing is drawn and
 * drags change nothing until setAdapter has been called.
 */
package com.weldalor.core.view.wheel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weldalor.huimengfun.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器: 显示适配器的几项, 中间一行为当前项; 上下拖动一行的高度就换一项。
 * 当前项改变时(setCurrentItem或拖动)通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Null until setAdapter is called; onDraw and onTouchEvent return early while it is null.
	 */
	private WheelAdapter adapter;
	/**
	 * Index drawn in the centre row. It starts at 0, and only setCurrentItem changes it.
	 */
	private int currentItem;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable centerDrawable;
	/**
	 * Pixel height of one row. It sets both the row spacing in onDraw and the drag distance that
	 * changes the item.
	 */
	private int itemHeight;
	/**
	 * Gap in pixels between the selected text and the label.
	 */
	private int labelOffset;

	/**
	 * Y of the previous touch event, so each MOVE adds only the distance since the last event.
	 */
	private float lastY;
	/** 拖动中还不满一行的距离 */
	private float scrollOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		itemHeight = res.getDimensionPixelSize(R.dimen.wheel_item_height);
		labelOffset = res.getDimensionPixelSize(R.dimen.wheel_label_offset);
		paint.setTextSize(res.getDimension(R.dimen.wheel_text_size));
		centerDrawable = res.getDrawable(R.drawable.wheel_val);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出适配器范围的位置被忽略
	 */
	public void setCurrentItem(int index) {
		// Out-of-range indexes and the current index are dropped without notifying anyone. For
		// example, with 10 items, setCurrentItem(10) or setCurrentItem(currentItem) does nothing.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Listeners get the old and new index in the order they were added, before the redraw is
		// requested.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : 0;
		// The width is the width of one "中" times the adapter's maximum length, plus padding. For
		// example, if "中" measures 40px and the maximum length is 4, the text needs 160px.
		int width = (int) (paint.measureText("中") * maxLength) + getPaddingLeft() + getPaddingRight();
		if (label != null) {
			// Room for the label is added on both sides because the item text is drawn centred, so
			// the label on the right needs matching space on the left. The cast happens before the
			// doubling.
			width += labelOffset * 2 + (int) paint.measureText(label) * 2;
		}
		// Exactly five rows tall. For example, itemHeight 40 with no padding gives 200.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		// resolveSize lets the parent's exact or at-most constraint override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 中间选中行的背景
		centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
		centerDrawable.draw(canvas);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this shifts the baseline to put the glyphs' middle on the given
		// y. For example, ascent -30 and descent 8 give +11.
		float baseline = -(fm.ascent + fm.descent) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		// i runs from -3 to 3: the five visible rows plus one extra above and below, so a row
		// sliding in during a drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			// Positions before the first or after the last item are left blank instead of wrapping
			// around.
			if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Each row is placed i rows from the centre and then moved by the current partial
			// drag.
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + scrollOffset + baseline, paint);
		}
		// 单位(年、月、日)画在当前项的右边
		if (label != null && currentItem < count) {
			paint.setColor(Color.BLACK);
			// The alignment is switched back to CENTER at the start of each onDraw, so changing it
			// here does not affect the item rows.
			paint.setTextAlign(Paint.Align.LEFT);
			float x = centerX + paint.measureText(adapter.getItem(currentItem)) / 2 + labelOffset;
			canvas.drawText(label, x, centerY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even without an adapter, so touches never pass through to views
		// underneath.
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖动显示前面的项, 向上拖动显示后面的项
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			// Mirror of the loop above for upward drags; it stops at the last item.
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At either end the wheel can be pulled at most half a row. For example, an offset of
			// 35 on item 0 is clamped to 20.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			break;
		default:
			// 松手后停在当前项
			scrollOffset = 0;
			break;
		}
		invalidate();
		// Returning true on DOWN is what makes the view receive the MOVE and UP events that
		// follow.
		return true;
	}
}
