/*
 * Shows a two-item sex picker whose selection is exchanged as a plain wheel index, both in the
 * constructor argument and in getIntSex.
 */
package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;

/**
 * 性别选择Wheel
 */
public class SexWheel {

	private View view;
	private LayoutInflater inflater;

	private WheelView sexWheel;

	public SexWheel(Context context, int initSex) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_sex_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initWheel(initSex);
	}

	public View getView() {
		return view;
	}

	private void initWheel(int initSex) {
		this.sexWheel = (WheelView) view.findViewById(R.id.wv_sex);
		// Index 0 is 女 and index 1 is 男, so initSex and the value from getIntSex follow this
		// order.
		sexWheel.setAdapter(new ArrayWheelAdapter<String>(new String[] { "女", "男" }));
		sexWheel.setCurrentItem(initSex);

	}

	public int getIntSex() {
		return sexWheel.getCurrentItem();
	}
}
