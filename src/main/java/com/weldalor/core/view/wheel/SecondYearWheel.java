/*
 * Builds a three-column year, month and day picker and turns the selection back into a Date. Each
 * position maps to a value by offset: year index is year minus 1900, month index is the zero-based
 * Calendar month, and day index is day minus 1. Any change on any wheel calls reAdap, which
 * resizes the day column to the chosen month's length, while the shared calendar field serves both
 * initialization and getDate.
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

/**
 * Year, Month, Day
 */
public class SecondYearWheel {

	private Calendar calendar = Calendar.getInstance();
	private View view;
	private LayoutInflater inflater;

	private WheelView year;
	private WheelView month;
	private WheelView day;

	private List<Integer> specialMonths;

	public SecondYearWheel(Context context, Date initDate) {
		this.inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_second_year_lauout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Months with 31 days, one-based, so reAdap adds 1 to the month index before checking.
		specialMonths = Arrays.asList(1, 3, 5, 7, 8, 10, 12);
		initWheel(initDate);
		setListener();
	}

	public View getView() {
		return view;
	}

	/**
	 * 初始化界面
	 * 
	 * @param initDate
	 */
	private void initWheel(Date initDate) {
		this.year = (WheelView) view.findViewById(R.id.registerBirthdayWheelView1);
		this.month = (WheelView) view.findViewById(R.id.registerBirthdayWheelView2);
		this.day = (WheelView) view.findViewById(R.id.registerBirthdayWheelView3);
		year.setAdapter(new NumberWheelAdapter(1900, calendar.get(Calendar.YEAR)));
		month.setAdapter(new NumberWheelAdapter(1, 12, "%02d"));
		day.setAdapter(new NumberWheelAdapter(1, 31, "%02d"));
		if (initDate != null) {
			calendar.setTime(initDate);
			year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
			month.setCurrentItem(calendar.get(Calendar.MONTH));
			day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			// With no date, item 88 is 1988 and items 7 and 7 are August and the 8th by the index
			// rules above.
			year.setCurrentItem(88);
			month.setCurrentItem(7);
			day.setCurrentItem(7);
		}
	}

	private void setListener() {
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				reAdap();
			}

		};
		year.addChangingListener(changedListener);
		month.addChangingListener(changedListener);
		day.addChangingListener(changedListener);
	}

	private void reAdap() {
		int currentYear = year.getCurrentItem() + 1900;
		// Item 1 is February; the Gregorian leap test makes 2000 leap and 1900 not, and the day
		// index is clamped to the new last item (index 28 is the 29th).
		if (month.getCurrentItem() == 1) {
			if (currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0) {
				day.setAdapter(new NumberWheelAdapter(1, 29, "%02d"));
				if (day.getCurrentItem() >= 28) {
					day.setCurrentItem(28);
				}
			} else {
				day.setAdapter(new NumberWheelAdapter(1, 28, "%02d"));
				if (day.getCurrentItem() >= 27) {
					day.setCurrentItem(27);
				}
			}
		} else if (specialMonths.contains(month.getCurrentItem() + 1)) {
			day.setAdapter(new NumberWheelAdapter(1, 31, "%02d"));
		} else {
			day.setAdapter(new NumberWheelAdapter(1, 30, "%02d"));
			if (day.getCurrentItem() >= 29) {
				day.setCurrentItem(29);
			}
		}
	}

	public Date getDate() {
		// Only the date fields are set, so the time of day stays whatever calendar last held.
		calendar.set(year.getCurrentItem() + 1900, month.getCurrentItem(),
				day.getCurrentItem() + 1);
		return calendar.getTime();
	}
}
