package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondTowards;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel for choosing an orientation.
 */
public class SecondOrientationWheel {

	private View view;
	private LayoutInflater inflater;

	private WheelView orientationWheel;

	private List<SecondTowards> orientationList;

	private SecondTowards orientation;

	/**
	 * Builds the wheel view immediately. orientationList and orientation must be assigned before
	 * initWheel, which reads both fields.
	 */
	public SecondOrientationWheel(Context context, List<SecondTowards> orientationList,
			SecondTowards orientation) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_house_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.orientationList = orientationList;
		this.orientation = orientation;
		initWheel(orientation);
	}

	public View getView() {
		return view;
	}

	/**
	 * Returns the position of the first orientation whose describe equals orientation's, or -1 if none
	 * matches. orientation must be non-null.
	 */
	public int getOrientationIndex() {
		int index = -1;
		for (int i = 0; i < orientationList.size(); i++) {
			if (orientation.getDescribe().equals(orientationList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllOrientation() {
		List<String> retList = new ArrayList<String>();
		for (SecondTowards orientation : orientationList) {
			retList.add(orientation.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondTowards orientation) {
		this.orientationWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (orientation!=null) {
			cpIndex = getOrientationIndex();
		}
		// Items follow orientationList order, so a wheel position is also an index into orientationList.
		orientationWheel.setAdapter(new ArrayWheelAdapter<String>(getAllOrientation()));
		orientationWheel.setCurrentItem(cpIndex);
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

		};
		orientationWheel.addChangingListener(changedListener);
	}

	/**
	 * The current position indexes orientationList directly, so that list must not change after
	 * construction.
	 */
	public String toStringO() {
		int cpIndex = orientationWheel.getCurrentItem();
		SecondTowards p = orientationList.get(cpIndex);
		return p.getDescribe();
	}
	public String toStringOid() {
		int cpIndex = orientationWheel.getCurrentItem();
		SecondTowards o = orientationList.get(cpIndex);
		return o.getId();
	}

}
