package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondDecorate;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel for choosing a decoration option.
 */
public class SecondDecorateWheel {

	private View view;
	private LayoutInflater inflater;

	private WheelView decorateWheel;

	private List<SecondDecorate> decorateList;

	private SecondDecorate decorate;

	/**
	 * Builds the wheel view immediately. decorateList and decorate must be assigned before initWheel,
	 * because it reads both fields.
	 */
	public SecondDecorateWheel(Context context, List<SecondDecorate> decorateList,
			SecondDecorate decorate) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_house_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.decorateList = decorateList;
		this.decorate = decorate;
		initWheel(decorate);
	}

	public View getView() {
		return view;
	}

	/**
	 * Returns the position of the first entry whose describe equals decorate's, or -1 if none
	 * matches. decorate must be non-null.
	 */
	public int getDecorateIndex() {
		int index = -1;
		for (int i = 0; i < decorateList.size(); i++) {
			if (decorate.getDescribe().equals(decorateList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllDecorate() {
		List<String> retList = new ArrayList<String>();
		for (SecondDecorate decorate : decorateList) {
			retList.add(decorate.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondDecorate decorate) {
		this.decorateWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (decorate!=null) {
			cpIndex = getDecorateIndex();
		}
		// Items follow decorateList order, so a wheel position is also an index into decorateList.
		decorateWheel.setAdapter(new ArrayWheelAdapter<String>(getAllDecorate()));
		decorateWheel.setCurrentItem(cpIndex);
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

		};
		decorateWheel.addChangingListener(changedListener);
	}

	/**
	 * The current position indexes decorateList directly, so that list must not change after
	 * construction.
	 */
	public String toStringD() {
		int cpIndex = decorateWheel.getCurrentItem();
		SecondDecorate p = decorateList.get(cpIndex);
		return p.getDescribe();
	}
	public String toStringDid() {
		int cpIndex = decorateWheel.getCurrentItem();
		SecondDecorate p = decorateList.get(cpIndex);
		return p.getId();
	}

}
