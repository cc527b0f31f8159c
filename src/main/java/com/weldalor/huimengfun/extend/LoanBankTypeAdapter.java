/*
 * Binds loan entries to rows showing house type, rate and down payment, and caches each row's
 * views in a ViewHolder stored in its tag.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.LoanBaseInfo;

import java.util.List;

/**
 * 银行 户型 利率 首付（列表）
 * 
 */
public class LoanBankTypeAdapter extends CustomerListAdapter<LoanBaseInfo> {
	/**
	 * Only the three-argument constructor sets this, and getView reads every row from it, so that
	 * constructor must be used.
	 */
	List<LoanBaseInfo> mLists;

	public LoanBankTypeAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public LoanBankTypeAdapter(Context context, int itemLayoutId,
			List<LoanBaseInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
		mLists = mObjects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_small_loan_bank_detail, null);
			holder = new ViewHolder();
			holder.mHouseType = (TextView) convertView
					.findViewById(R.id.house_type);
			holder.mRate = (TextView) convertView.findViewById(R.id.rate);
			holder.mDownPayment = (TextView) convertView
					.findViewById(R.id.downPayment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mHouseType.setText(mLists.get(position).getHouseType());
		holder.mRate.setText(mLists.get(position).getRate());
		// 首付最多显示5个字符
		String downPayment = mLists.get(position).getDownPayment();
		// For example, "350000.00" becomes "35000", while "30%" is shown unchanged.
		holder.mDownPayment.setText(downPayment.length() > 5 ? downPayment
				.substring(0, 5) : downPayment);
		return convertView;
	}

	class ViewHolder {
		TextView mHouseType;
		TextView mRate;
		TextView mDownPayment;
	}
}
