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

	private WheelView propertyWheel;

	private List<SecondDwellingType> propertyList;

	private SecondDwellingType property;

	/**
	 * Builds the wheel view immediately. propertyList and property must be assigned before initWheel,
	 * because getPropertyIndex reads the fields.
	 */
	public SecondPropertyWheel(Context context, List<SecondDwellingType> propertyList,
			SecondDwellingType property) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_house_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.propertyList = propertyList;
		this.property = property;
		initWheel(property);
	}

	public View getView() {
		return view;
	}

	/**
	 * Returns the position of the first dwelling type whose describe equals property's, or -1 if none
	 * matches. property must be non-null.
	 */
	public int getPropertyIndex() {
		int index = -1;
		for (int i = 0; i < propertyList.size(); i++) {
			if (property.getDescribe().equals(propertyList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllProperty() {
		List<String> retList = new ArrayList<String>();
		for (SecondDwellingType property : propertyList) {
			retList.add(property.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondDwellingType property) {
		this.propertyWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (property!=null) {
			cpIndex = getPropertyIndex();
		}
		// Items follow propertyList order, so a wheel position is also an index into propertyList.
		propertyWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProperty()));
		propertyWheel.setCurrentItem(cpIndex);
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

		};
		propertyWheel.addChangingListener(changedListener);
	}

	/**
	 * The current position indexes propertyList directly, so that list must not change after
	 * construction.
	 */
	public String toStringP() {
		int cpIndex = propertyWheel.getCurrentItem();
		SecondDwellingType p = propertyList.get(cpIndex);
		return p.getDescribe();
	}
	public String toStringPid() {
		int cpIndex = propertyWheel.getCurrentItem();
		SecondDwellingType p = propertyList.get(cpIndex);
		return p.getId();
	}

}
