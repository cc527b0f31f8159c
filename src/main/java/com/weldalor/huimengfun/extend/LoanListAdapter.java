/*
 * Lists loan offers, one row per LoanInfo with a bank image, bank name and approval time, plus a
 * nested strip of LoanBaseInfo details for every type other than "2". getView recycles rows
 * through a tagged ViewHolder, and on each bind of a detail row it builds a fresh inner
 * ListAdapter over that item's details. The inner adapter fills each detail cell with house type,
 * rate and a down payment cut to five characters.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.view.LinearLayoutAdapter;
import com.weldalor.core.view.LinearLayoutListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.LoanBaseInfo;
import com.weldalor.huimengfun.model.LoanInfo;

import java.util.List;

public class LoanListAdapter extends CustomerListAdapter<LoanInfo> {

	public LoanListAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public LoanListAdapter(Context context, int itemLayoutId, List<LoanInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			// Inflated against the parent but not attached, so the layout's root parameters apply
			// while the list itself adds the row.
			convertView = mInflater.inflate(R.layout.item_small_loan, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mBankImage = (ImageView) convertView.findViewById(R.id.bank_img);
			viewHolder.mBankName = (TextView) convertView.findViewById(R.id.mortgage);
			viewHolder.mNewHouse = (TextView) convertView.findViewById(R.id.new_house);
			viewHolder.mApprovalTime = (TextView) convertView.findViewById(R.id.approval_time_value);
			viewHolder.mLoanGrid = (LinearLayoutListView) convertView.findViewById(R.id.listview_item_gridview);
			viewHolder.mLinears = (LinearLayout) convertView.findViewById(R.id.business_loan_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		{
			// Items come from the base class list and are indexed by the row position.
			LoanInfo mapInfo = getmObjects().get(position);
			// An empty bank name selects the placeholder drawable; otherwise the item's image URL
			// is handed to HMImageLoader.
			if (TextUtils.isEmpty(mapInfo.getBank())) {
				viewHolder.mBankImage.setImageResource(R.drawable.no_img_data);
			} else {
				HMImageLoader.loadImage(mapInfo.getImage(), viewHolder.mBankImage);
			}
			viewHolder.mBankName.setText(mapInfo.getBank());
			viewHolder.mApprovalTime.setText(mapInfo.getLoan_time());
			// Type "2" rows hide the detail strip and its container. Because rows are recycled,
			// the else branch has to make both visible again, or a row last used for a type "2"
			// item would keep them hidden.
			if("2".equals(mapInfo.getType())){
				if(viewHolder.mLoanGrid.getVisibility() == View.VISIBLE)
					viewHolder.mLoanGrid.setVisibility(View.GONE);
				if(viewHolder.mLinears.getVisibility() == View.VISIBLE)
					viewHolder.mLinears.setVisibility(View.GONE);
			}else{
				if(viewHolder.mLoanGrid.getVisibility() == View.GONE)
					viewHolder.mLoanGrid.setVisibility(View.VISIBLE);
				if(viewHolder.mLinears.getVisibility() == View.GONE)
					viewHolder.mLinears.setVisibility(View.VISIBLE);
				// A new inner adapter is set on every bind, so the strip shows this item's details
				// rather than those of the row's previous item.
				viewHolder.mLoanGrid.setmAdapter((new ListAdapter(context, R.layout.item_small_loan_bank_detail, mapInfo.getDetails())));
			}
			// Makes the nested strip non-focusable so that focus and clicks stay with the
			// enclosing list row.
			viewHolder.mLoanGrid.setFocusable(false);
		}
		return convertView;
	}

	/**
	 * Caches the views found once per inflated row.
	 */
	class ViewHolder {
		ImageView mBankImage;
		TextView mBankName, mNewHouse, mApprovalTime,mCreditLoan;
		TextView mHouseType, mRate, mDownPayment;
		LinearLayout mLinears;
		LinearLayoutListView mLoanGrid;
	}
	
	/**
	 * Adapter for LinearLayoutListView. render receives one LoanBaseInfo, its position and its
	 * view, and fills that view.
	 */
	class ListAdapter extends LinearLayoutAdapter<LoanBaseInfo> {

		public ListAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		public ListAdapter(Context context, int itemLayoutId, List<LoanBaseInfo> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		@Override
		protected void render(LoanBaseInfo item, int position, View view) {

			TextView mHouseType = (TextView) view.findViewById(R.id.house_type);
			TextView mRate = (TextView) view.findViewById(R.id.rate);
			TextView mDownPayment = (TextView) view.findViewById(R.id.downPayment);
			String house_type = item.getHouseType();
			String rate = item.getRate();
			String downPayment = item.getDownPayment();
			mHouseType.setText(house_type);
			mRate.setText(rate);
			// Same five-character cut as the detail list, so "12.345" becomes "12.34".
			mDownPayment.setText(downPayment.length() > 5 ? downPayment.substring(0, 5) : downPayment);
			// With exactly one detail, the background is left as the layout defines it.
			if(getmObjects().size() != 1){
				if (position == 0) {
					view.setBackgroundResource(R.drawable.loan_grid_select);
				} else if (position == getmObjects().size()-1) {
					view.setBackgroundResource(R.drawable.loan_grid_select);
				} else {
					view.setBackgroundResource(R.drawable.loan_grid_select);
				}
			}
		}

	}

}
