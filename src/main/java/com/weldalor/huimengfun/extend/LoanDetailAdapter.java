/*
 * Binds each LoanBaseInfo to a row showing house type, rate and down payment, reusing inflated
 * rows through a tagged ViewHolder. getView reads items from mLists, which only the three-argument
 * constructor sets, and that constructor also passes the same list to the base class.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.LoanBaseInfo;

import java.util.List;

public class LoanDetailAdapter extends CustomerListAdapter<LoanBaseInfo> {
	/**
	 * Same list reference that the three-argument constructor hands to the superclass; getView
	 * indexes it by position.
	 */
	List<LoanBaseInfo> mLists;
	public LoanDetailAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public LoanDetailAdapter(Context context, int itemLayoutId, List<LoanBaseInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
		mLists=mObjects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the row is inflated, its three
		// text views are looked up once and stored as the tag, and later calls skip findViewById.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_small_loan_bank_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.mHouseType = (TextView) convertView.findViewById(R.id.house_type);
			viewHolder.mRate = (TextView) convertView.findViewById(R.id.rate);
			viewHolder.mDownPayment = (TextView) convertView.findViewById(R.id.downPayment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mHouseType.setText(mLists.get(position).getHouseType());
		viewHolder.mRate.setText(mLists.get(position).getRate());
		// At most the first five characters of the down payment are shown.
		String downPayment = mLists.get(position).getDownPayment();
		// For example, "30.125%" becomes "30.12", while a string of five or fewer characters is
		// shown whole.
		viewHolder.mDownPayment.setText(downPayment.length() > 5 ? downPayment.substring(0, 5) : downPayment);
		return convertView;
	}

	/**
	 * Holds the looked-up row views; getView assigns only the last three fields.
	 */
	class ViewHolder {
		ImageView mBankImage;
		TextView mBankName, mNewHouse, mArea; // 贷款信息、新/二手房、房屋面积
		TextView mHouseType, mRate, mDownPayment;

	}

}
