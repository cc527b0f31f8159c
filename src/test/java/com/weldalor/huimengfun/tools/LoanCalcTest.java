/*
 * Exercises the mortgage calculator, opened from the home tool entry, for commercial,
 * provident-fund and mixed loans, and compares its screens with amounts worked out here. pick
 * opens the option screen for a field, finds the row whose adapter item equals the key, clicks it
 * and feeds the result back to the calculator by hand. instalment, money and round2 recompute
 * payments and format them the way the result screens show them, with thousands separators and two
 * decimals. Amounts are typed in ten-thousands, so 100 shows as 1,000,000.00.
 */
package com.weldalor.huimengfun.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.setting.LoanCalSelProActivity;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;
import com.weldalor.huimengfun.ui.setting.LoanCalcBenJinResultActivity;
import com.weldalor.huimengfun.ui.setting.LoanCalcBenXiResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.text.DecimalFormat;

/** 房贷计算器: 首页"置业工具" → 三种贷款, 年限与利率类型在选择页选, 结果与标准公式对照 */
public class LoanCalcTest extends UiDriver {

	private static LoanCalcActivity openCalc() {
		Activity home = startApp();
		click(home, R.id.rl_buy_house_tool);
		return follow(home, LoanCalcActivity.class);
	}

	/** 点开选择页, 选中文字为 key 的一项, 结果如系统一样交回计算器 */
	private static void pick(LoanCalcActivity calc, int field, String key) {
		click(calc, field);
		LoanCalSelProActivity sel = follow(calc, LoanCalSelProActivity.class);
		ListView list = (ListView) sel.findViewById(R.id.lv_proerty);
		ListAdapter adapter = list.getAdapter();
		int pos = 0;
		// There is no bound on pos, so the key must be one of the list's items.
		while (!key.equals(adapter.getItem(pos))) {
			pos++;
		}
		// The clicked row is built fresh from the adapter, and pos serves as both position and id.
		list.performItemClick(adapter.getView(pos, null, list), pos, pos);
		assertTrue(sel.isFinishing());
		ShadowActivity shadow = shadowOf(sel);
		// The option screen's own result code and intent are delivered, as a finish after
		// setResult would deliver them.
		shadowOf(calc).receiveResult(sel.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals(key, text(calc, field));
	}

	/** 等额本息月供 P·r·(1+r)^n/((1+r)^n−1), r 为月利率 */
	private static double instalment(double principal, double yearRate, int months) {
		// Example: yearRate 0.049 gives r ≈ 0.0040833, and over 240 months f ≈ 2.659, so 1,000,000
		// · r · f / (f − 1) ≈ 6,544.44.
		double r = yearRate / 12, f = Math.pow(1 + r, months);
		return principal * r * f / (f - 1);
	}

	private static String money(double v) {
		// DecimalFormat rounds half-even by default; the monthly figure is formatted unrounded.
		return new DecimalFormat("#,##0.00").format(v);
	}

	private static double round2(double v) {
		// Math.round rounds halves up, so totals are rounded to cents before they are formatted.
		return Math.round(v * 100) / 100.0;
	}

	@Test
	public void providentFundEqualInstalments() {
		LoanCalcActivity calc = openCalc();
		click(calc, R.id.tv_found);
		// The tv_found tab reveals the provident-fund inputs in ll_found.
		assertEquals(View.VISIBLE, calc.findViewById(R.id.ll_found).getVisibility());
		// The term defaults to 20 years before any pick.
		assertEquals("20年（240期）", text(calc, R.id.tv_found_loan_year));
		pick(calc, R.id.tv_found_rate_type, "11年7月7日基准利率");
		assertEquals("4.90%", text(calc, R.id.tv_found_rate));
		type(calc, R.id.et_found_loan_total, "100");
		click(calc, R.id.btn_loan_calc);

		LoanCalcBenXiResultActivity result = follow(calc, LoanCalcBenXiResultActivity.class);
		double monthly = instalment(1000000, 0.049, 240);
		assertEquals("6,544.44", money(monthly));
		// The total repayment is the unrounded monthly figure times 240, rounded to cents; the
		// interest is that total minus the principal.
		double repay = round2(monthly * 240);
		assertEquals("1,000,000.00", text(result, R.id.tv_total_loan));
		assertEquals("240", text(result, R.id.tv_total_month));
		assertEquals("6,544.44", text(result, R.id.tv_month_replay));
		assertEquals(money(repay), text(result, R.id.tv_total_repay));
		assertEquals(money(round2(repay - 1000000)), text(result, R.id.tv_total_rate));
	}

	@Test
	public void businessEqualPrincipalTable() {
		LoanCalcActivity calc = openCalc();
		// 10 年: 基准利率 6.55% (五年以上)
		pick(calc, R.id.tv_business_loan_year, "10年（120期）");
		assertEquals("6.55%", text(calc, R.id.tv_business_rate));
		((RadioButton) calc.findViewById(R.id.rb_business_benjing)).setChecked(true);
		type(calc, R.id.et_business_loan_total, "50");
		click(calc, R.id.btn_loan_calc);

		LoanCalcBenJinResultActivity result = follow(calc, LoanCalcBenJinResultActivity.class);
		double p = 500000, r = 0.0655 / 12;
		int n = 120;
		// Summing r·p·(n−k+1)/n over months k = 1..n gives p·r·(n+1)/2, here 500,000 × 0.0655/12 ×
		// 121/2 ≈ 165,114.58.
		double interest = p * r * (n + 1) / 2; // 每月本金 p/n, 利息按未还本金计
		assertEquals("500,000.00", text(result, R.id.tv_total_loan));
		assertEquals(money(round2(interest)), text(result, R.id.tv_total_rate));
		assertEquals(money(round2(p + interest)), text(result, R.id.tv_total_repay));
		ListView table = (ListView) result.findViewById(R.id.lv_benjin);
		assertEquals(n, table.getAdapter().getCount());
		for (int month : new int[] { 1, 2, 60, 120 }) {
			View row = rowView(table, month - 1);
			assertEquals("第" + month + "月", text(row, R.id.tv_loan_month));
			// Month 1: 500,000/120 + 500,000 × 0.0655/12 ≈ 4,166.67 + 2,729.17 = 6,895.83; each
			// later month is about 22.74 lower.
			double due = p / n + (p - (month - 1) * p / n) * r;
			assertEquals(money(due), text(row, R.id.tv_loan_money));
		}
	}

	@Test
	public void mixedLoanAddsBothParts() {
		LoanCalcActivity calc = openCalc();
		click(calc, R.id.tv_mix);
		// One rate type and one term set both rates of a mixed loan: 6.65% commercial and 4.20%
		// provident fund.
		pick(calc, R.id.tv_mix_rate_type, "12年6月8日基准利率");
		pick(calc, R.id.tv_mix_loan_year, "5年（60期）");
		assertEquals("6.65%", text(calc, R.id.tv_mix_business_rate));
		assertEquals("4.20%", text(calc, R.id.tv_mix_found_rate));
		type(calc, R.id.et_mix_business_loan_total, "60");
		type(calc, R.id.et_mix_found_loan_total, "40");
		click(calc, R.id.btn_loan_calc);

		LoanCalcBenXiResultActivity result = follow(calc, LoanCalcBenXiResultActivity.class);
		// The mixed monthly payment is the sum of two instalments over the same 60 months, and the
		// principals add up to 1,000,000.
		double monthly = instalment(600000, 0.0665, 60) + instalment(400000, 0.042, 60);
		double repay = round2(monthly * 60);
		assertEquals("1,000,000.00", text(result, R.id.tv_total_loan));
		assertEquals("60", text(result, R.id.tv_total_month));
		assertEquals(money(monthly), text(result, R.id.tv_month_replay));
		assertEquals(money(repay), text(result, R.id.tv_total_repay));
		assertEquals(money(round2(repay - 1000000)), text(result, R.id.tv_total_rate));
	}

	@Test
	public void rateFollowsTermBandAndTab() {
		LoanCalcActivity calc = openCalc();
		// Each pair is a term and the commercial rate its band shows; 6 years is the first term
		// above five years.
		String[][] business = { { "1年（12期）", "6.00%" }, { "3年（36期）", "6.15%" }, { "5年（60期）", "6.40%" },
				{ "6年（72期）", "6.55%" } };
		for (String[] band : business) {
			pick(calc, R.id.tv_business_loan_year, band[0]);
			assertEquals(band[1], text(calc, R.id.tv_business_rate));
		}
		// 公积金按商贷利率类型的日期找公积金利率, 五年及以下与以上两档
		click(calc, R.id.tv_found);
		pick(calc, R.id.tv_found_rate_type, "11年2月9日利率下限（85折）");
		assertEquals("4.50%", text(calc, R.id.tv_found_rate));
		// Dropping to 5 years moves into the lower provident band, from 4.50% to 4.00%.
		pick(calc, R.id.tv_found_loan_year, "5年（60期）");
		assertEquals("4.00%", text(calc, R.id.tv_found_rate));
		// 各页的选择各自保留
		click(calc, R.id.tv_business);
		assertEquals("6年（72期）", text(calc, R.id.tv_business_loan_year));
		assertEquals("6.55%", text(calc, R.id.tv_business_rate));
		assertEquals("20年（240期）", text(calc, R.id.tv_mix_loan_year));
	}

	@Test
	public void emptyAmountIsRefused() {
		LoanCalcActivity calc = openCalc();
		// With no amount typed, calculating only toasts.
		click(calc, R.id.btn_loan_calc);
		assertEquals("请输入商业贷款金额", lastToast());
		// 只有小数点不是金额
		type(calc, R.id.et_business_loan_total, ".");
		click(calc, R.id.btn_loan_calc);
		assertEquals("请输入商业贷款金额", lastToast());
		click(calc, R.id.tv_mix);
		type(calc, R.id.et_mix_business_loan_total, "60");
		click(calc, R.id.btn_loan_calc);
		// In mixed mode the provident-fund amount is checked after the commercial one.
		assertEquals("请输入公积金贷款金额", lastToast());
		// None of the refused calculations started a result screen.
		assertNull(shadowOf(calc).getNextStartedActivity());
	}
}
