package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondEquities;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel for choosing an equity option.
 */
public class SecondEquityWheel {

	private View view;
	private LayoutInflater inflater;

	private WheelView equityWheel;

	private List<SecondEquities> equityList;

	private SecondEquities equity;

	/**
	 * Builds the wheel view immediately. The equity field must be set before initWheel, because
	 * getEquityIndex reads the field rather than the parameter.
	 */
	public SecondEquityWheel(Context context, List<SecondEquities> equityList,
			SecondEquities equity) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_house_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.equityList = equityList;
		this.equity = equity;
		initWheel(equity);
	}

	public View getView() {
		return view;
	}

	/**
	 * Returns the position of the first entry whose describe equals equity's, or -1 if none
	 * matches. equity must be non-null.
	 */
	public int getEquityIndex() {
		int index = -1;
		for (int i = 0; i < equityList.size(); i++) {
			if (equity.getDescribe().equals(equityList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllEquity() {
		List<String> retList = new ArrayList<String>();
		for (SecondEquities equity : equityList) {
			retList.add(equity.getDescribe());
		}
		return retList.toArray(new String[0]);
	}

	/**
	 * 初始化界面
	 */
	private void initWheel(SecondEquities equity) {
		this.equityWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		// With no preselection the wheel starts on position 1, the second entry.
		int cpIndex = 1;
		if (equity!=null) {
			cpIndex = getEquityIndex();
		}
		// Items follow equityList order, so a wheel position is also an index into equityList.
		equityWheel.setAdapter(new ArrayWheelAdapter<String>(getAllEquity()));
		equityWheel.setCurrentItem(cpIndex);
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

		};
		equityWheel.addChangingListener(changedListener);
	}

	/**
	 * The current position indexes equityList directly, so that list must stay unchanged after
	 * construction.
	 */
	public String toStringE() {
		int cpIndex = equityWheel.getCurrentItem();
		SecondEquities p = equityList.get(cpIndex);
		return p.getDescribe();
	}
	public String toStringEid() {
		int cpIndex = equityWheel.getCurrentItem();
		SecondEquities o = equityList.get(cpIndex);
		return o.getId();
	}

}
