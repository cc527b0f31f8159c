/*
 * Lists released second-hand house entries with name, total price, room, status and add time, plus
 * a check box and a divider line. Selection flags live in the static isSelected map, keyed by
 * position, and init writes false for every index of the list held in the private mObjects.
 * refresh swaps that list, notifies the view and then resets the flags. getView reads its rows
 * from the base class list instead.
 */
package com.weldalor.huimengfun.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondHouseBaseInfo;

import java.util.HashMap;
import java.util.List;

public class MyReleaseAdapter extends CustomerListAdapter<SecondHouseBaseInfo> {

	/**
	 * Static, so every MyReleaseAdapter and any outside code see one map. This class only puts
	 * entries, so keys beyond the current list size can remain from a longer earlier list.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	/**
	 * Separate from the base class list: only refresh sets it and only init reads it.
	 */
	private List<SecondHouseBaseInfo> mObjects;

	@SuppressLint("UseSparseArrays")
	public void init() {
		// A null or empty list leaves the map untouched.
		if (mObjects != null && mObjects.size() > 0) {
			for (int i = 0; i < mObjects.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	public void refresh(List<SecondHouseBaseInfo> mObjec) {
		mObjects = mObjec;
		notifyDataSetChanged();
		init();
	}

	public MyReleaseAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	/**
	 * mObjects is not set here, so init does nothing until refresh supplies a list.
	 */
	public MyReleaseAdapter(Context context, int itemLayoutId, List<SecondHouseBaseInfo> mObjec) {
		super(context, itemLayoutId, mObjec);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myrelease_list, null);
			// The check box is public on the holder, so code outside this adapter can reach it
			// through the row's tag.
			holder.mIsSelect_img = (CheckBox) convertView.findViewById(R.id.is_select_img);
			holder.mHouseName = (TextView) convertView.findViewById(R.id.house_name);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mRoom = (TextView) convertView.findViewById(R.id.room);
			holder.mStatus = (TextView) convertView.findViewById(R.id.status);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SecondHouseBaseInfo mBaseInfo = getmObjects().get(position);
		holder.mHouseName.setText(mBaseInfo.getName());
		holder.mPrice.setText(mBaseInfo.getTotalPrice());
		holder.mRoom.setText(mBaseInfo.getRoom());
		holder.mStatus.setText(mBaseInfo.getStatus());
		holder.mTime.setText(mBaseInfo.getAddtime());
		// The divider appears only under the last row, and the GONE branch clears it from recycled
		// rows. With five items, only position 4 shows it.
		if(position == getmObjects().size()-1){
			holder.line.setVisibility(View.VISIBLE);
		}else{
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public CheckBox mIsSelect_img;
		TextView mHouseName, mPrice, mRoom, mStatus, mTime;
		View line;
	}

}
