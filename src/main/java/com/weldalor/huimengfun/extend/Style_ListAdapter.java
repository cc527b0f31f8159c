/*
 * Shows a list of strings, each with a check box whose checked state is read from the static
 * isSelected map by position. init writes false for every index of the current list, and both the
 * constructor and refresh call it. getView only reads the flags, so other code has to write any
 * check changes into isSelected and then call notifyDataSetChanged for them to show.
 */
package com.weldalor.huimengfun.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Style_ListAdapter extends BaseAdapter {
	/**
	 * Static and shared across instances; the constructor and refresh reset it through init.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context mContext;
	private ArrayList<String> mArray;

	@SuppressLint("UseSparseArrays")
	public void init() {
		// A null or empty list skips the loop, so earlier entries stay in the map.
		if (mArray != null && mArray.size() > 0) {
			for (int i = 0; i < mArray.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	/**
	 * Every position of the new list starts unselected.
	 */
	public void refresh(ArrayList<String> mAppInfos) {
		mArray = mAppInfos;
		init();
		// init runs before the notify, so the redraw reads the reset flags.
		notifyDataSetChanged();
	}

	public Style_ListAdapter(ArrayList<String> mAppInfo, Context mContexts) {
		mArray = mAppInfo;
		mContext = mContexts;
		init();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no views.
		return mArray != null ? mArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold mViewHold;
		if (convertView == null) {
			mViewHold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_style_item, null);
			mViewHold.appName = (TextView) convertView.findViewById(R.id.app_names);
			mViewHold.mCheck = (CheckBox) convertView.findViewById(R.id.checkapps);
			convertView.setTag(mViewHold);
		} else {
			mViewHold = (ViewHold) convertView.getTag();
		}
		String mAppInfo = mArray.get(position);
		mViewHold.appName.setText(mAppInfo);
		// Unboxes the stored Boolean, so an entry must exist for every position; init provides one
		// for each index of the current list.
		mViewHold.mCheck.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHold {
		public TextView appName;
		public CheckBox mCheck;
	}
}
