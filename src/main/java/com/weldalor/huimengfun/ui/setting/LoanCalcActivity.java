/*
 * Loan repayment calculator screen with three tabs: a business loan, a fund loan and a mix of
 * both. initData fills fixed tables of business rates, fund rates and 1 to 30 year terms, then
 * picks defaults. Picker screens opened by gotoProSel return indexes into those tables through
 * onActivityResult, which updates the active tab and its shown rates. The fund rate is never
 * picked directly: it is looked up from the picked business-rate entry by key prefix. On
 * calculate, the active tab's amounts are checked, then an equal-installment or equal-principal
 * result is built and passed to a result screen.
 */
package com.weldalor.huimengfun.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click and radio listener for every control it wires up. All state lives in
 * fields that initData sets and that tab switches and picker results change.
 */
public class LoanCalcActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Request codes tell onActivityResult whether the picker returned a loan-year index or a
	 * rate-type index. The tab the index applies to comes from userLoanType, not from the code.
	 */
	private static final int RQ_LOAN_YEAR = 111;
	private static final int RQ_RATE_TYPE = 112;

	/**
	 * Chooses which panel setupViews shows, which inputs calcLoan checks and which rates
	 * doCalcByBenXi and doCalcByBenJin combine.
	 */
	public enum LoanType {
		BUSINESS, // 商贷
		FOUND, // 公积金贷款
		MIX; // 混合贷款

	}

	/**
	 * BENXI pays the same amount each month (getBenXiMonthMoney). BENJIN repays an equal share of
	 * principal each month plus interest on what is still owed (getBenJinMonthMoney).
	 */
	public enum PlayMethod {
		BENXI, // 本息贷款
		BENJIN; // 本金贷款

	}

	/**
	 * Amounts are typed in units of ten thousand: every calculation multiplies the parsed text by
	 * 10000, so "50" becomes 500000.
	 */
	private EditText editBusinessTotal, editFoundTotal, editMixBusinessTotal,
			editMixFoundTotal;
	/**
	 * Year and rate-type labels show the current picks' keys. The rate labels show the percentage
	 * from rateToString.
	 */
	private TextView tvBusinessYear, tvBusinessRateType, tvBusinessRate,
			tvFoundYear, tvFoundRateType, tvFoundRate, tvMixYear,
			tvMixRateType, tvMixBusinessRate, tvMixFoundRate;

	private TextView tvBusiness, tvFound, tvMix;
	private View llBusiness, llFound, llMix;

	// 商业贷款的利率
	private List<BusinessRate> allBusinessRate = new ArrayList<BusinessRate>();
	// 公积金类型的利率
	private List<FoundRate> allFoundRate = new ArrayList<FoundRate>();
	// 贷款年限
	private List<LoanYear> allLoanYear = new ArrayList<LoanYear>();

	/**
	 * Each tab keeps its own year, rate type and repayment method, so switching tabs never loses
	 * another tab's choices.
	 */
	LoanYear businessYear, foundYear, mixYear;
	private BusinessRate businessRate;
	/**
	 * Holds a business-rate entry even for the fund tab. The fund rate itself is found later by
	 * getFoundRateByBusinessRate, which matches this entry's key.
	 */
	private BusinessRate foundRate;
	private LoanType userLoanType;
	private PlayMethod businessPlay, foundPlay, mixPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_cal);
		initViews();
		initData();
	}
	
	/**
	 * The percent formatter multiplies by 100 and adds the locale's percent sign. Raising the
	 * minimum to two fraction digits also lifts the maximum, so 0.0655 shows as 6.55% rather than
	 * 7%.
	 */
	private String rateToString(double rate){
		NumberFormat num = NumberFormat.getPercentInstance();
		num.setMinimumFractionDigits(2);		
		return num.format(rate);
	}
	
	/**
	 * Takes the business key up to the first '日' character and returns the first fund entry whose
	 * key starts with that prefix, scanning allFoundRate in insertion order. It returns null if no
	 * key matches. A key without that character makes indexOf return -1, and substring then
	 * throws.
	 */
	private FoundRate getFoundRateByBusinessRate(BusinessRate bRate){
		FoundRate result = null;
		String bProp = bRate.getKey();
		bProp = bProp.substring(0, bProp.indexOf("日"));
		for(FoundRate fRate : allFoundRate){
			if(fRate.getKey().startsWith(bProp)){
				result = fRate;
				break;
			}
		}	
		
		return result;
	}

	/**
	 * Only looks up views and registers this activity as listener. No values are set here;
	 * initData fills the labels.
	 */
	private void initViews() {
		llBusiness = findViewById(R.id.ll_buiness);
		llFound = findViewById(R.id.ll_found);
		llMix = findViewById(R.id.ll_mix);

		tvBusiness = (TextView) findViewById(R.id.tv_business);
		tvFound = (TextView) findViewById(R.id.tv_found);
		tvMix = (TextView) findViewById(R.id.tv_mix);

		editBusinessTotal = (EditText) findViewById(R.id.et_business_loan_total);
		tvBusinessYear = (TextView) findViewById(R.id.tv_business_loan_year);
		tvBusinessRateType = (TextView) findViewById(R.id.tv_business_rate_type);

		tvBusinessRate = (TextView) findViewById(R.id.tv_business_rate);

		editFoundTotal = (EditText) findViewById(R.id.et_found_loan_total);
		tvFoundYear = (TextView) findViewById(R.id.tv_found_loan_year);
		tvFoundRateType = (TextView) findViewById(R.id.tv_found_rate_type);
		tvFoundRate = (TextView) findViewById(R.id.tv_found_rate);

		editMixBusinessTotal = (EditText) findViewById(R.id.et_mix_business_loan_total);
		editMixFoundTotal = (EditText) findViewById(R.id.et_mix_found_loan_total);
		tvMixYear = (TextView) findViewById(R.id.tv_mix_loan_year);
		tvMixRateType = (TextView) findViewById(R.id.tv_mix_rate_type);
		tvMixBusinessRate = (TextView) findViewById(R.id.tv_mix_business_rate);
		tvMixFoundRate = (TextView) findViewById(R.id.tv_mix_found_rate);

		// Tabs, pickers, the back button and the calculate button all route to onClick, which
		// dispatches by view id.
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		findViewById(R.id.tv_business).setOnClickListener(this);
		findViewById(R.id.tv_found).setOnClickListener(this);
		findViewById(R.id.tv_mix).setOnClickListener(this);

		findViewById(R.id.btn_loan_calc).setOnClickListener(this);
		findViewById(R.id.tv_business_loan_year).setOnClickListener(this);
		findViewById(R.id.tv_business_rate_type).setOnClickListener(this);

		findViewById(R.id.tv_found_loan_year).setOnClickListener(this);
		findViewById(R.id.tv_found_rate_type).setOnClickListener(this);

		findViewById(R.id.tv_mix_loan_year).setOnClickListener(this);
		findViewById(R.id.tv_mix_rate_type).setOnClickListener(this);

		((RadioGroup) findViewById(R.id.rg_buiness))
				.setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.rg_found))
				.setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.rg_mix))
				.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the group's benxi button selects BENJIN, including -1 when a
		// group is cleared.
		switch (group.getId()) {
		case R.id.rg_buiness:
			businessPlay = (checkedId == R.id.rb_business_benxi ? PlayMethod.BENXI
					: PlayMethod.BENJIN);
			break;
		case R.id.rg_found:
			foundPlay = (checkedId == R.id.rb_found_benxi ? PlayMethod.BENXI
					: PlayMethod.BENJIN);
			break;
		case R.id.rg_mix:
			mixPlay = (checkedId == R.id.rb_mix_benxi ? PlayMethod.BENXI
					: PlayMethod.BENJIN);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.tv_business:
		case R.id.tv_found:
		case R.id.tv_mix:
			onChangeLoanType(v.getId());
			break;
		// Each picker is opened with the current pick's index so it can preselect it. The keys are
		// passed in list order, so the index that comes back addresses the same list.
		case R.id.tv_business_loan_year:
			gotoProSel(getString(R.string.loan_year), allLoanYear.indexOf(businessYear), 
					(String[]) getCalBeanKeys(allLoanYear).toArray(new String[0]), RQ_LOAN_YEAR);		
			break;
		case R.id.tv_business_rate_type:
			gotoProSel(getString(R.string.rate_type), allBusinessRate.indexOf(businessRate), 
					(String[]) getCalBeanKeys(allBusinessRate).toArray(new String[0]), RQ_RATE_TYPE);			
			break;

		case R.id.tv_found_loan_year:
			gotoProSel(getString(R.string.loan_year), allLoanYear.indexOf(foundYear), 
					(String[]) getCalBeanKeys(allLoanYear).toArray(new String[0]), RQ_LOAN_YEAR);		
			break;
		// The fund tab picks from the business-rate list too; the matching fund rate is derived
		// afterwards.
		case R.id.tv_found_rate_type:
			gotoProSel(getString(R.string.rate_type), allBusinessRate.indexOf(foundRate), 
					(String[]) getCalBeanKeys(allBusinessRate).toArray(new String[0]), RQ_RATE_TYPE);			
			break;

		case R.id.tv_mix_loan_year:
			gotoProSel(getString(R.string.loan_year), allLoanYear.indexOf(mixYear), 
					(String[]) getCalBeanKeys(allLoanYear).toArray(new String[0]), RQ_LOAN_YEAR);		
			break;
		case R.id.tv_mix_rate_type:
			gotoProSel(getString(R.string.rate_type), allBusinessRate.indexOf(mixRate), 
					(String[]) getCalBeanKeys(allBusinessRate).toArray(new String[0]), RQ_RATE_TYPE);			
			break;

		case R.id.btn_loan_calc:
			calcLoan();
			break;
		}

	}
	
	/**
	 * Starts LoanCalSelProActivity with the title, the preselected index and the choices. Its
	 * answer arrives in onActivityResult under the same request code, as the int extra
	 * "resultIndex".
	 */
	private void gotoProSel(String title, int selectIndex, String[] props, int requestCode){
		Intent intent = new Intent(LoanCalcActivity.this, LoanCalSelProActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("initIndex", selectIndex);
		intent.putExtra("props", props);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Copies each bean's key in order. Every element is cast to LoanBaseBean, so a list holding
	 * any other type throws ClassCastException.
	 */
	private List getCalBeanKeys(List beans){
		ArrayList result = new ArrayList();
		for(Object bean : beans){
			result.add(((LoanBaseBean)bean).getKey());
		}
		return result;
	}

	/**
	 * doCalc is given the active tab's own repayment method, so a mix calculation uses mixPlay
	 * even if another tab's radio was changed last.
	 */
	private void calcLoan() {

		// Only the active tab's fields are checked, and the mix tab needs both amounts. An amount
		// that is no number, such as a lone ".", is refused like an empty one.
		if (userLoanType == LoanType.BUSINESS) {
			if (!isAmount(editBusinessTotal)) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.msg_business_money_empty);
			} else {
				doCalc(businessPlay);
			}
		} else if (userLoanType == LoanType.FOUND) {
			if (!isAmount(editFoundTotal)) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.msg_found_money_empty);
			} else {
				doCalc(foundPlay);
			}
		} else {
			if (!isAmount(editMixBusinessTotal)) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.msg_business_money_empty);
			} else if (!isAmount(editMixFoundTotal)) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.msg_found_money_empty);
			} else {
				doCalc(mixPlay);
			}
		}
	}

	/**
	 * Anything Double.parseDouble accepts passes, including negatives and exponent forms such as
	 * 1e3, and surrounding whitespace is ignored. An empty field throws NumberFormatException and
	 * yields false.
	 */
	private boolean isAmount(EditText edit) {
		try {
			Double.parseDouble(edit.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Records a "Use_Loan" analytics event, computes the result for the active tab and hands it,
	 * as a Serializable extra, to the BENXI or BENJIN result screen.
	 */
	private void doCalc(PlayMethod play) {
		MobclickAgent.onEvent(getApplicationContext(), "Use_Loan");
		if (play == PlayMethod.BENXI) {
			LoanCalBenXiResult result = doCalcByBenXi();
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			parms.put("benxiResult", result);
			SystemUtil.gotoActivity(this, LoanCalcBenXiResultActivity.class,
					false, parms);
		} else {
			LoanCalBenJinResult result = doCalcByBenJin();
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			parms.put("benjinResult", result);
			SystemUtil.gotoActivity(this, LoanCalcBenJinResultActivity.class,
					false, parms);
		}
	}

	/**
	 * 计算等额本息方式下每月的还款额
	 * 
	 * @param rate
	 *            年利率，如4.9%传0.049
	 * @param total
	 *            总贷款额，如100000
	 * @param month
	 *            贷款月数（分期数）
	 * @return 每月还款额
	 */
	private double getBenXiMonthMoney(double rate, double total, int month) {
		// Annuity payment with monthly rate r = rate/12: total·r·(1+r)^n / ((1+r)^n − 1). For rate
		// 0.06, total 100000 and 12 months, r = 0.005 and (1.005)^12 ≈ 1.061678, giving about
		// 8606.64 a month. A rate of 0 makes this 0/0, which is NaN.
		double rate2 = rate / 12;
		return total * rate2 * Math.pow(1 + rate2, month)
				/ (Math.pow(1 + rate2, month) - 1);
	}

	/**
	 * 计算等额本金方式下某个月的还款额
	 * 
	 * @param rate
	 *            年利率，如4.9%传0.049
	 * @param total
	 *            总贷款额，如100000
	 * @param month
	 *            贷款月数（分期数）
	 * @param currentMonth
	 *            已还的月数，第一个月为0
	 * @return 该月还款额
	 */
	private double getBenJinMonthMoney(double rate, double total, int month,
			int currentMonth) {
		// The principal share is total/month, and interest is charged on what is still owed. For
		// rate 0.06, total 120000 and 12 months the share is 10000. The first month is
		// 120000·0.005 + 10000 = 10600; the last month (currentMonth 11) is 10000·0.005 + 10000 =
		// 10050.
		double rate2 = rate / 12;
		double total2 = total / month;
		return (total - currentMonth * total2) * rate2 + total2;
	}

	/**
	 * Each branch turns the typed amount into money, the chosen year count into months and the
	 * picked rate entry into an annual rate. It then derives total repayment and interest from one
	 * monthly amount.
	 */
	private LoanCalBenXiResult doCalcByBenXi() {
		LoanCalBenXiResult result = new LoanCalBenXiResult();
		result.setLoanType(userLoanType);

		if (userLoanType == LoanType.BUSINESS) {
			double total = 10000
					* Double.parseDouble(editBusinessTotal.getText().toString());
			int month = businessYear.getYear() * 12;
			double rate = businessRate.getRateByYear(businessYear.getYear());
			double monthRepay = getBenXiMonthMoney(rate, total, month);
			// Total repayment is month × monthRepay, and interest is that total minus the
			// principal. Both go through convertDouble with 2, while monthRepay is stored as
			// computed.
			double repay = CommonUtil.convertDouble(month * monthRepay, 2); // 还款总额

			double benxi = CommonUtil.convertDouble(repay - total, 2); // 利息总额
			result.setTotalLoan(total);
			result.setTotalRate(benxi);
			result.setTotalRepay(repay);
			result.setTotalMonth(month);
			result.setMonthRepay(monthRepay);

		} else if (userLoanType == LoanType.FOUND) {
			double total = 10000
					* Double.parseDouble(editFoundTotal.getText().toString());
			int month = foundYear.getYear() * 12;
			
			//公积金的利率是由商业贷款利率匹配获取的
			FoundRate frate = getFoundRateByBusinessRate(foundRate);
			double rate = frate.getRateYear(foundYear.getYear());
			double monthRepay = getBenXiMonthMoney(rate, total, month);
			double repay = CommonUtil.convertDouble(month * monthRepay, 2);
			double benxi = CommonUtil.convertDouble(repay - total, 2);

			result.setTotalLoan(total);
			result.setTotalRate(benxi);
			result.setTotalRepay(repay);
			result.setTotalMonth(month);
			result.setMonthRepay(monthRepay);
		} else {
			double totalBusiness = 10000
					* Double.parseDouble(editMixBusinessTotal.getText()
							.toString());
			double totalFound = 10000
					* Double.parseDouble(editMixFoundTotal.getText()
							.toString());

			int month = mixYear.getYear() * 12;
			double lilv_sd = mixRate.getRateByYear(mixYear.getYear());
			
			FoundRate frate = getFoundRateByBusinessRate(mixRate);
			double lilv_gjj = frate.getRateYear(mixYear.getYear());
			// The mixed payment is the sum of two separate annuities over the same months. The
			// business part uses mixRate; the fund part uses the fund rate matched to mixRate.
			double monthRepay = getBenXiMonthMoney(lilv_sd, totalBusiness, month)
					+ getBenXiMonthMoney(lilv_gjj, totalFound, month);
			double repay = CommonUtil.convertDouble(month * monthRepay, 2); // 还款总额
			double total = totalBusiness + totalFound;
			double benxi = CommonUtil.convertDouble(repay - total, 2); // 利息总额

			result.setTotalLoan(CommonUtil.convertDouble(total, 2));
			result.setTotalRate(benxi);
			result.setTotalRepay(repay);
			result.setTotalMonth(month);
			result.setMonthRepay(monthRepay);
		}

		return result;
	}

	/**
	 * Builds one AdapterBenJinData row per month with that month's payment, summing the payments
	 * to get total repayment. Interest is that sum minus the principal.
	 */
	private LoanCalBenJinResult doCalcByBenJin() {
		LoanCalBenJinResult result = new LoanCalBenJinResult();
		result.setLoanType(userLoanType);
		List<AdapterBenJinData> list = new ArrayList<AdapterBenJinData>();
		if (userLoanType == LoanType.BUSINESS) {
			double total = 10000
					* Double.parseDouble(editBusinessTotal.getText().toString());
			int month = businessYear.getYear() * 12;
			double rate = businessRate.getRateByYear(businessYear.getYear());
			double repay = 0.0;
			// i counts months already repaid starting at 0, as getBenJinMonthMoney expects, while rows
			// are numbered from 1. The unrounded monthly amounts are summed before the totals are
			// rounded.
			for (int i = 0; i < month; i++) {

				double e = getBenJinMonthMoney(rate, total, month, i);
				AdapterBenJinData data = new AdapterBenJinData(i + 1, e);
				repay += e;
				list.add(data);
			}
			
			

			result.setTotalLoan(CommonUtil.convertDouble(total, 2));
			// With rate 0.06, total 120000 and 12 months, the monthly interest parts are
			// 0.005·10000·(12+11+…+1), so the interest total is 3900 and the total repayment is
			// 123900.
			result.setTotalRate(CommonUtil.convertDouble(repay - total, 2));
			result.setTotalRepay(CommonUtil.convertDouble(repay, 2));
			result.setBenjinList(list);

		} else if (userLoanType == LoanType.FOUND) {
			double total = 10000
					* Double.parseDouble(editFoundTotal.getText().toString());
			int month = foundYear.getYear() * 12;
			FoundRate frate = getFoundRateByBusinessRate(foundRate);
			double rate = frate.getRateYear(foundYear.getYear());
			double repay = 0.0;
			for (int i = 0; i < month; i++) {
				double e = getBenJinMonthMoney(rate, total, month, i);
				AdapterBenJinData data = new AdapterBenJinData(i + 1, e);
				repay += e;
				list.add(data);
			}
		

			result.setTotalLoan(CommonUtil.convertDouble(total, 2));
			result.setTotalRate(CommonUtil.convertDouble(repay - total, 2));
			result.setTotalRepay(CommonUtil.convertDouble(repay, 2));
			result.setBenjinList(list);
		} else {
			double totalBusiness = 10000
					* Double.parseDouble(editMixBusinessTotal.getText()
							.toString());
			double totalFound = 10000
					* Double.parseDouble(editMixFoundTotal.getText()
							.toString());
			int month = mixYear.getYear() * 12;
			double lilv_sd = mixRate.getRateByYear(mixYear.getYear());
			FoundRate frate = getFoundRateByBusinessRate(mixRate);
			double lilv_gjj = frate.getRateYear(mixYear.getYear());
			double repay = 0.0;
			// For mixed loans each month's row is the business and fund payments for that month
			// added together. The row sum therefore equals the two schedules combined.
			for (int i = 0; i < month; i++) {
				double repay_sd = getBenJinMonthMoney(lilv_sd, totalBusiness, month,
						i);
				double repay_gjj = getBenJinMonthMoney(lilv_gjj, totalFound, month,
						i);
				double e = repay_sd + repay_gjj;

				AdapterBenJinData data = new AdapterBenJinData(i + 1, e);
				repay += e;
				list.add(data);
			}
			double total = totalBusiness + totalFound;

			result.setTotalLoan(CommonUtil.convertDouble(total, 2));
			result.setTotalRate(CommonUtil.convertDouble(repay - total, 2));
			result.setTotalRepay(CommonUtil.convertDouble(repay, 2));
			result.setBenjinList(list);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == RQ_LOAN_YEAR && resultCode == RESULT_OK){
			if(userLoanType == LoanType.BUSINESS){
				
				// The returned index addresses allLoanYear in the same order the picker was given
				// by getCalBeanKeys.
				int position = data.getIntExtra("resultIndex", -1);
				businessYear = allLoanYear.get(position);
				tvBusinessYear.setText(businessYear.getKey());
				calcShowRate();
				
			}else if (userLoanType == LoanType.FOUND){
				int position = data.getIntExtra("resultIndex", -1);
				foundYear = allLoanYear.get(position);
				tvFoundYear.setText(foundYear.getKey());
				calcShowRate();
			}else{
				int position = data.getIntExtra("resultIndex", -1);				
				mixYear = allLoanYear.get(position);
				tvMixYear.setText(mixYear.getKey());
				calcShowRate();
			}
		}else if (requestCode == RQ_RATE_TYPE && resultCode == RESULT_OK){
			if(userLoanType == LoanType.BUSINESS){
				
				int position = data.getIntExtra("resultIndex", -1);
				businessRate = allBusinessRate.get(position);
				tvBusinessRateType.setText(businessRate.getKey());
				calcShowRate();
				
			}else if (userLoanType == LoanType.FOUND){
				int position = data.getIntExtra("resultIndex", -1);
				foundRate = allBusinessRate.get(position);
				tvFoundRateType.setText(foundRate.getKey());
				calcShowRate();
			}else{
				int position = data.getIntExtra("resultIndex", -1);				
				mixRate = allBusinessRate.get(position);
				tvMixRateType.setText(mixRate.getKey());
				calcShowRate();
			}
			
		}
	}


	/**
	 * The mixed tab's picked business-rate entry; its fund rate is matched from it, as for
	 * foundRate.
	 */
	private BusinessRate mixRate;

	/**
	 * Fills the three lookup lists, then sets defaults that depend on their order. Index 19 of
	 * allLoanYear is the 20-year entry (240 months), and index 3 of allBusinessRate is its fourth
	 * entry.
	 */
	private void initData() {
		// Each business entry is a key plus four annual rates written as fractions. Which of them
		// applies to a year count is decided by getRateByYear.
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_70), 0.041999999999999996, 0.04305, 0.0448,
				0.04585));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_80), 0.048, 0.0492, 0.0512,
				0.0524));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_85), 0.051, 0.052274999999999995, 0.0544,
				0.055675));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_100), 0.06, 0.0615, 0.064,
				0.0655));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_110), 0.066, 0.06765, 0.0704,
				0.07205));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120706_120), 0.072, 0.07379999999999999, 0.0768,
				0.0786));

		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120608_80), 0.050480000000000004, 0.05120,
				0.053200000000000004, 0.054400000000000004));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120608_85), 0.0536350, 0.05440,
				0.0565250, 0.057800000000000004));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120608_100), 0.0631000, 0.06400,
				0.0665000, 0.0680000));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_120608_110), 0.06941000000000001, 0.07040,
				0.0731500, 0.0748000));

		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110707_85), 0.055760000000000004, 0.0565250,
				0.0586500, 0.05992499999999999));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110707_100), 0.0656000, 0.0665000,
				0.0690000, 0.0705000));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110707_110), 0.07216000000000002, 0.0731500,
				0.07590000000000001, 0.0775500));

		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110406_85), 0.0536350, 0.0544000,
				0.0565250, 0.057800000000000004));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110406_100), 0.0631000, 0.0640000,
				0.0665000, 0.0680000));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_110406_110), 0.06941000000000001, 0.0704000,
				0.0731500, 0.0748000));

		allBusinessRate.add(new BusinessRate(getString(R.string.rate_11209_85),
				0.0515100, 0.0518500, 0.0548250, 0.056100000000000004));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_11209_100), 0.0606000, 0.0610000,
				0.0645000, 0.0660000));
		allBusinessRate.add(new BusinessRate(
				getString(R.string.rate_11209_110), 0.06666000000000001, 0.0671000,
				0.07095000000000001, 0.07260000000000001));

		// Fund entries hold a key and two rates. getFoundRateByBusinessRate finds them by key
		// prefix, so their keys must start with the part of a business key before '日', and the
		// earliest match wins.
		allFoundRate.add(new FoundRate(getString(R.string.found_120706), 0.04,
				0.045));
		allFoundRate.add(new FoundRate(getString(R.string.found_120608), 0.042,
				0.047));
		allFoundRate.add(new FoundRate(getString(R.string.found_110707),
				0.0445, 0.049));
		allFoundRate.add(new FoundRate(getString(R.string.found_110406), 0.042,
				0.047));
		allFoundRate
				.add(new FoundRate(getString(R.string.found_110209), 0.04, 0.045));

		// Years 1 to 30, each labelled by the format with the year count and its month count, e.g.
		// 20 and 240. The year number is stored for the month arithmetic.
		String yearFormat = getString(R.string.loan_year_format);
		for (int i = 1; i <= 30; i++) {
			allLoanYear.add(new LoanYear(String.format(yearFormat, i, 12 * i),
					i));
		}

		// 默认一些值
		userLoanType = LoanType.BUSINESS;

		businessPlay = PlayMethod.BENXI;// 默认本息贷款
		businessYear = allLoanYear.get(19);
		businessRate = allBusinessRate.get(3);

		foundPlay = PlayMethod.BENXI;
		foundYear = allLoanYear.get(19);
		foundRate = allBusinessRate.get(3);

		mixPlay = PlayMethod.BENXI;
		mixYear = allLoanYear.get(19);
		mixRate = allBusinessRate.get(3);

		tvBusinessYear.setText(businessYear.getKey());
		tvBusinessRateType.setText(businessRate.getKey());

		tvFoundYear.setText(foundYear.getKey());
		tvFoundRateType.setText(foundRate.getKey());

		tvMixYear.setText(mixYear.getKey());
		tvMixRateType.setText(mixRate.getKey());
		
		// setupViews shows the business panel first. Then all three tabs' rate labels are filled,
		// since later changes refresh only the active tab.
		setupViews();

		calcShowBusinessRate();
		calcShowFoundRate();
		calcShowMixRate();

	}

	/**
	 * Refreshes the rate label of the active tab only.
	 */
	private void calcShowRate() {
		if (userLoanType == LoanType.BUSINESS) {
			calcShowBusinessRate();
		} else if (userLoanType == LoanType.FOUND) {
			calcShowFoundRate();

		} else {
			calcShowMixRate();
		}
	}

	private void calcShowBusinessRate() {
		double rate = businessRate.getRateByYear(businessYear.getYear());
		tvBusinessRate.setText(rateToString(rate)
				);
	}

	/**
	 * Shows the fund rate matched to the picked business entry, for the picked year count.
	 */
	private void calcShowFoundRate() {
		
		//公积金的利率是由商业贷款利率匹配获取的
		FoundRate frate = getFoundRateByBusinessRate(foundRate);
		double rate = frate.getRateYear(foundYear.getYear());
		tvFoundRate.setText(rateToString(rate));

	}

	/**
	 * Fills both mixed-tab labels: the business rate comes straight from mixRate and the fund rate
	 * from the entry matched to it.
	 */
	private void calcShowMixRate() {
		double sdRate = mixRate.getRateByYear(mixYear.getYear());
		tvMixBusinessRate.setText(rateToString(sdRate));

		//公积金的利率是由商业贷款利率匹配获取的
		FoundRate frate = getFoundRateByBusinessRate(mixRate);

		
		
		double gjjRate = frate.getRateYear(mixYear.getYear());
		tvMixFoundRate.setText(rateToString(gjjRate));
	}

	/**
	 * Does nothing when the tapped tab is already active. Only the fund branch re-runs
	 * calcShowRate; the other tabs' labels keep the values set by initData or the last picker
	 * result.
	 */
	private void onChangeLoanType(int tabID) {
		switch (tabID) {
		case R.id.tv_business:
			if (userLoanType != LoanType.BUSINESS) {
				userLoanType = LoanType.BUSINESS;
				setupViews();
				
			}
			break;
		case R.id.tv_found:
			if (userLoanType != LoanType.FOUND) {
				userLoanType = LoanType.FOUND;
				setupViews();
				calcShowRate();
			}
			break;
		case R.id.tv_mix:
			if (userLoanType != LoanType.MIX) {
				userLoanType = LoanType.MIX;
				setupViews();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows exactly one of the three panels. The active tab gets a white background with the
	 * accent text colour; the other two get the unselected background and white text.
	 */
	private void setupViews() {

		if (userLoanType == LoanType.BUSINESS) {
			llBusiness.setVisibility(View.VISIBLE);
			llFound.setVisibility(View.GONE);
			llMix.setVisibility(View.GONE);

			tvBusiness.setBackgroundColor(getResources().getColor(R.color.white));
			tvBusiness.setTextColor(getResources().getColor(
					R.color.color_new_version));

			tvFound.setBackgroundColor(getResources().getColor(
					R.color.color_tab_unselect_bg));
			tvFound.setTextColor(getResources().getColor(R.color.white));

			tvMix.setBackgroundColor(getResources().getColor(R.color.color_tab_unselect_bg));
			tvMix.setTextColor(getResources().getColor(R.color.white));

		} else if (userLoanType == LoanType.FOUND) {
			llFound.setVisibility(View.VISIBLE);
			llBusiness.setVisibility(View.GONE);
			llMix.setVisibility(View.GONE);

			tvBusiness.setBackgroundColor(getResources().getColor(R.color.color_tab_unselect_bg));
			tvBusiness.setTextColor(getResources().getColor(R.color.white));

			tvFound.setBackgroundColor(getResources().getColor(R.color.white));
			tvFound.setTextColor(getResources().getColor(
					R.color.color_new_version));

			tvMix.setBackgroundColor(getResources().getColor(R.color.color_tab_unselect_bg));
			tvMix.setTextColor(getResources().getColor(R.color.white));
		} else {

			llFound.setVisibility(View.GONE);
			llBusiness.setVisibility(View.GONE);
			llMix.setVisibility(View.VISIBLE);

			tvBusiness.setBackgroundColor(getResources().getColor(R.color.color_tab_unselect_bg));
			tvBusiness.setTextColor(getResources().getColor(R.color.white));

			tvFound.setBackgroundColor(getResources().getColor(R.color.color_tab_unselect_bg));
			tvFound.setTextColor(getResources().getColor(R.color.white));

			tvMix.setBackgroundColor(getResources().getColor(R.color.white));
			tvMix.setTextColor(getResources().getColor(
					R.color.color_new_version));
		}

	}

}
