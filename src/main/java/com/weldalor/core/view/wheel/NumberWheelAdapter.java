/*
 * Wheel items for a consecutive integer range, optionally formatted.
 */
package com.weldalor.core.view.wheel;

/**
 * 数字的Wheel适配器: 从minValue到maxValue(含), 第index项为minValue + index
 */
public class NumberWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	/** 显示格式, 如"%02d"; 为null时直接显示数字 */
	private String format;

	public NumberWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumberWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Example: min 1 with format "%02d" shows index 4 as "05".
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Only the first and last values are measured; for -10 to 5 this gives 3, from "-10".
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
