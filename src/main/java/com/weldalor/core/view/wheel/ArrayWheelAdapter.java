/*
 * Adapts an array to WheelAdapter, showing each element's toString.
 */
package com.weldalor.core.view.wheel;

/**
 * 数组的Wheel适配器, 每项显示其toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];

	public ArrayWheelAdapter(T items[]) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		// Longest toString among all items, or 0 for an empty array. A null element throws here
		// and in getItem.
		int maxLength = 0;
		for (T item : items) {
			maxLength = Math.max(maxLength, item.toString().length());
		}
		return maxLength;
	}
}
