/*
 * Shows the user's loans as rows of thumbnail, name and add time, one row per MyLoanInfo. getView
 * inflates a row once, caches its views in a tagged ViewHolder, and on each bind fills them from
 * the base class list at the given position.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.MyLoanInfo;

import java.util.List;

public class MyLoanAdapter extends CustomerListAdapter<MyLoanInfo> {

	public MyLoanAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public MyLoanAdapter(Context context, int itemLayoutId, List<MyLoanInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_my_loan, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mBankImage = (ImageView) convertView.findViewById(R.id.bank_img);
			viewHolder.mBankName = (TextView) convertView.findViewById(R.id.mortgage);
			viewHolder.mApprovalTime = (TextView) convertView.findViewById(R.id.approval_time_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		{
			MyLoanInfo mapInfo = getmObjects().get(position);
			// An empty or null thumbnail URL falls back to the no-loan placeholder, and setting it
			// explicitly replaces any image left from the recycled row's previous item.
			if (TextUtils.isEmpty(mapInfo.getThumb_pic())) {
				viewHolder.mBankImage.setImageResource(R.drawable.no_loan_small);
			} else {
				HMImageLoader.loadImage(mapInfo.getThumb_pic(), viewHolder.mBankImage);
			}
			// The item's name fills the view held as mBankName, and its add time fills the one
			// held as mApprovalTime.
			viewHolder.mBankName.setText(mapInfo.getName());
			viewHolder.mApprovalTime.setText(mapInfo.getAddtime());
		}
		return convertView;
	}

	/**
	 * Caches the image view and the two text views found when the row is inflated.
	 */
	class ViewHolder {
		ImageView mBankImage;
		TextView mBankName, mApprovalTime;
	}

}
