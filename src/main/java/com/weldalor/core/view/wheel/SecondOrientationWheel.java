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

	private List<SecondTowards> proviceList;

	private SecondTowards lCity;

	/**
	 * Builds the wheel view immediately. proviceList and lCity must be assigned before initWheel,
	 * which reads both fields.
	 */
	public SecondOrientationWheel(Context context, List<SecondTowards> proviceList,
			SecondTowards lCity) {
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
	 * Returns the position of the first orientation whose describe equals lCity's, or -1 if none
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
		for (SecondTowards provice : proviceList) {
			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondTowards lCity) {
		this.orientationWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (lCity!=null) {
			cpIndex = getProviceIndex();
		}
		// Items follow proviceList order, so a wheel position is also an index into proviceList.
		orientationWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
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
	 * The current position indexes proviceList directly, so that list must not change after
	 * construction.
	 */
	public String toStringO() {
		int cpIndex = orientationWheel.getCurrentItem();
		SecondTowards p = proviceList.get(cpIndex);
		String describe = p.getDescribe();
		return describe;
	}
	public String toStringOid() {
		int cpIndex = orientationWheel.getCurrentItem();
		SecondTowards o = proviceList.get(cpIndex);
		String id = o.getId();
		return id;
	}

}
