/*
 * Shows a loan calculation result passed in as a serialized LoanCalBenJinResult. onCreate reads
 * the result before initViews, which fills three total fields (loan, rate, repay) with two-decimal
 * text from CommonUtil.d2StrWith2Dec. initViews then lists the per-month entries through
 * BenjinAdapter, whose rows keep their two TextViews in a BenjinHolder stored as the view tag.
 */
package com.weldalor.huimengfun.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;

import java.util.List;

public class LoanCalcBenJinResultActivity extends BaseActivity implements
		OnClickListener {

	private LoanCalBenJinResult result;
	private TextView tvTotalLoan;
	private TextView tvTotalRate;
	private TextView tvTotalRepay;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_cal_benjin_result);
		// The caller must supply this extra, because initViews reads result without a null check.
		result = (LoanCalBenJinResult) getIntent().getSerializableExtra(
				"benjinResult");
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		tvTotalLoan = (TextView) findViewById(R.id.tv_total_loan);
		tvTotalRate = (TextView) findViewById(R.id.tv_total_rate);
		tvTotalRepay = (TextView) findViewById(R.id.tv_total_repay);
		tvTotalLoan.setText(CommonUtil.d2StrWith2Dec(result.getTotalLoan()));
		tvTotalRate.setText(CommonUtil.d2StrWith2Dec(result.getTotalRate()));
		tvTotalRepay.setText(CommonUtil.d2StrWith2Dec(result.getTotalRepay()));
		mListView = (ListView) findViewById(R.id.lv_benjin);
		BenjinAdapter adapter = new BenjinAdapter(getApplicationContext(), -1,
				result.getBenjinList());
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}

	/**
	 * Binds each AdapterBenJinData to a row showing its month and its monthly amount. The
	 * itemLayoutId of -1 passed in is not used by getView, which inflates benjin_list_row itself.
	 */
	class BenjinAdapter extends CustomerListAdapter<AdapterBenJinData> {

		public BenjinAdapter(Context context, int itemLayoutId,
				List<AdapterBenJinData> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BenjinHolder holder = null;
			// Only a fresh row is inflated and has its views looked up. Recycled rows fetch the
			// holder from the view tag, so the tag must be set whenever a row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.benjin_list_row, null);
				holder = new BenjinHolder((TextView) convertView
						.findViewById(R.id.tv_loan_month),
						(TextView) convertView.findViewById(R.id.tv_loan_money));
				convertView.setTag(holder);
			} else {
				holder = (BenjinHolder) convertView.getTag();
			}
			AdapterBenJinData benjin = getItem(position);
			// benjin_month is a format string filled with the entry's month value.
			holder.loanMonth.setText(getString(R.string.benjin_month,
					benjin.getMonth()));
			holder.loanMoney.setText(CommonUtil.d2StrWith2Dec(benjin
					.getMonthReply()));
			return convertView;
		}
	}

	/**
	 * Holds a row's two TextViews so that recycled rows skip findViewById.
	 */
	class BenjinHolder {
		public TextView loanMonth;
		public TextView loanMoney;

		public BenjinHolder(TextView loanMonth, TextView loanMoney) {
			this.loanMonth = loanMonth;
			this.loanMoney = loanMoney;
		}

	}
}
