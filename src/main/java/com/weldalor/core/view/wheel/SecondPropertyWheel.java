package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondDwellingType;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel for choosing a dwelling type.
 */
public class SecondPropertyWheel {

	private View view;
	private LayoutInflater inflater;

	private WheelView provinceWheel;

	private List<SecondDwellingType> proviceList;

	private SecondDwellingType lCity;

	/**
	 * Builds the wheel view immediately. proviceList and lCity must be assigned before initWheel,
	 * because getProviceIndex reads the fields.
	 */
	public SecondPropertyWheel(Context context, List<SecondDwellingType> proviceList,
			SecondDwellingType lCity) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_house_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.proviceList = proviceList;
		this.lCity = lCity;
		initWheel(lCity);
	}

	public View getView() {
		return view;
	}

	/**
	 * Returns the position of the first dwelling type whose describe equals lCity's, or -1 if none
	 * matches. lCity must be non-null.
	 */
	public int getProviceIndex() {
		int index = -1;
		for (int i = 0; i < proviceList.size(); i++) {
			if (lCity.getDescribe().equals(proviceList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllProvice() {
		List<String> retList = new ArrayList<String>();
		for (SecondDwellingType provice : proviceList) {
			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondDwellingType lCity) {
		this.provinceWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (lCity!=null) {
			cpIndex = getProviceIndex();
		}
		// Items follow proviceList order, so a wheel position is also an index into proviceList.
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
		provinceWheel.setCurrentItem(cpIndex);
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

		};
		provinceWheel.addChangingListener(changedListener);
	}

	/**
	 * The current position indexes proviceList directly, so that list must not change after
	 * construction.
	 */
	public String toStringP() {
		int cpIndex = provinceWheel.getCurrentItem();
		SecondDwellingType p = proviceList.get(cpIndex);
		String describe = p.getDescribe();
		return describe;
	}
	public String toStringPid() {
		int cpIndex = provinceWheel.getCurrentItem();
		SecondDwellingType p = proviceList.get(cpIndex);
		String id = p.getId();
		return id;
	}

}
