/*
 * Shows a loan calculation result passed in as a serialized LoanCalBenXiResult under
 * "benxiResult". The total loan, total rate, total repay and monthly repayment appear with two
 * decimals, and the month count appears as a plain integer. onCreate must read the extra before
 * initViews, which dereferences it without a null check.
 */
package com.weldalor.huimengfun.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;

public class LoanCalcBenXiResultActivity extends BaseActivity implements
		OnClickListener {

	private LoanCalBenXiResult result;
	private TextView tvTotalLoan;
	private TextView tvTotalMonth;
	private TextView tvTotalRate;
	private TextView tvTotalRepay;

	private TextView tvMonthRepay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_cal_benxi_result);
		result = (LoanCalBenXiResult) getIntent().getSerializableExtra(
				"benxiResult");
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		tvTotalLoan = (TextView) findViewById(R.id.tv_total_loan);
		tvTotalRate = (TextView) findViewById(R.id.tv_total_rate);
		tvTotalRepay = (TextView) findViewById(R.id.tv_total_repay);
		tvTotalMonth = (TextView) findViewById(R.id.tv_total_month);
		tvMonthRepay = (TextView) findViewById(R.id.tv_month_replay);
		tvTotalLoan.setText(CommonUtil.d2StrWith2Dec(result.getTotalLoan()));
		tvTotalRate.setText(CommonUtil.d2StrWith2Dec(result.getTotalRate()));
		tvTotalRepay.setText(CommonUtil.d2StrWith2Dec(result.getTotalRepay()));
		// Appending an empty string turns the month count into text, so 240 shows as "240".
		// Passing the int straight to setText would treat it as a resource id.
		tvTotalMonth.setText(result.getTotalMonth()+"");
		tvMonthRepay.setText(CommonUtil.d2StrWith2Dec(result.getMonthRepay()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}
}
