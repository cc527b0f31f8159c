/*
 * Builds a year, month and day picker and converts between its wheel positions and a Date. Years
 * run from 1900 to the current year, so a year's position is the year minus 1900. Month positions
 * match Calendar's zero-based month, and a day's position is the day of month minus one. A change
 * on any of the three wheels calls reAdap, which resizes the day wheel to the selected month's
 * length. getDate reads the positions back through the shared Calendar.
 */
package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayWheel {
	private LayoutInflater inflater;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private View view;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Months, counted from 1, that have 31 days.
	 */
	private List<Integer> specialMonths;

	public BirthdayWheel(Context context,Date initDate) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		specialMonths = Arrays
				.asList(new Integer[] { 1, 3, 5, 7, 8, 10, 12 });
		initWheel(initDate);
		setListener();
	}

	public View getView() {
		return view;
	}

	private void initWheel(Date initDate) {
		year = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		month = (WheelView) view.findViewById(R.id.registerBirthdayWheelView2);
		day = (WheelView) view.findViewById(R.id.registerBirthdayWheelView3);

		year.setLabel("年");
		month.setLabel("月");
		day.setLabel("日");

		year.setAdapter(new NumberWheelAdapter(1900, calendar.get(Calendar.YEAR)));
		month.setAdapter(new NumberWheelAdapter(1, 12, "%02d"));
		day.setAdapter(new NumberWheelAdapter(1, 31, "%02d"));

		if (initDate != null) {
			calendar.setTime(initDate);
            // For example, 1990-03-15 selects positions 90, 2 and 14.
            year.setCurrentItem(calendar.get(Calendar.YEAR)-1900);
            month.setCurrentItem(calendar.get(Calendar.MONTH));
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {  //添加一个默认年月日 设置为1988-08-08
			year.setCurrentItem(88);
			month.setCurrentItem(7); 
			day.setCurrentItem(7);
		}
	}

	private void setListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				reAdap();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);
	}

	/**
	 * February is position 1. The year 2000 (divisible by 400) gets 29 days, and 1900 (divisible
	 * by 100 but not 400) gets 28. A selected day past the new end moves to the last day. 31-day
	 * months need no clamp.
	 */
	private void reAdap() {
		int currentYear = year.getCurrentItem() + 1900;
		if (month.getCurrentItem() == 1) {
			if ((currentYear % 4 == 0 && currentYear % 100 != 0)
					|| currentYear % 400 == 0) {
				day.setAdapter(new NumberWheelAdapter(1, 29, "%02d"));
				if (day.getCurrentItem() >= 28){
					day.setCurrentItem(28);
				}
			} else {
				day.setAdapter(new NumberWheelAdapter(1, 28, "%02d"));
				if (day.getCurrentItem() >= 27){
					day.setCurrentItem(27);
				}
			}
		} else if (specialMonths.contains(month.getCurrentItem() + 1)) {
			day.setAdapter(new NumberWheelAdapter(1, 31, "%02d"));
		} else {
			day.setAdapter(new NumberWheelAdapter(1, 30, "%02d"));
			if (day.getCurrentItem() >= 29){
				day.setCurrentItem(29);
			}
		}
	}

	/**
	 * Calendar.set with year, month and date leaves the time-of-day fields as they were, taken
	 * from initDate or from construction.
	 */
	public Date getDate() {
		calendar.set(year.getCurrentItem() + 1900, month.getCurrentItem(),
				day.getCurrentItem() + 1);
		return calendar.getTime();
	}
}
