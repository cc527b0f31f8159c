/*
 * Tests the loan screens: the located city's loan list, the business and bank loan details with
 * their tabbed pager, applying for a loan when logged out and logged in, and the user's loan list.
 * detail() opens a detail screen directly with a "bid" extra instead of navigating.
 * shortDownPayment edits server data before the app requests it. In Shenzhen the list has a header
 * of personal loans, while Guangzhou has none, which shifts row positions. Applications are
 * checked with signups(phone, 2).
 */
package com.weldalor.huimengfun.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.groupon.GoOrLoanSignupActivity;
import com.weldalor.huimengfun.ui.loan.BankLoanActivtiy;
import com.weldalor.huimengfun.ui.loan.BusinessLoanActivtiy;
import com.weldalor.huimengfun.ui.loan.SmallLoanActivtiy;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.MyLoanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 贷款: 城市贷款列表、贷款详情、申请贷款、我的贷款 */
public class LoanTest extends UiDriver {


	static <T extends Activity> T detail(Class<T> cls, int bid) {
		// Opens the screen without navigation; the screen reads the loan id from the int "bid"
		// extra.
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bid", bid));
	}

	/** 服务器给的首付可能不足五个字符, 如 "50" */
	static void shortDownPayment(int bid, int row) {
		// Must run before the screen loads. Row 2 of loan 1's table then shows "50" as given,
		// while the other rows show "30.00" and "50.00".
		api().store.find("loans", "bid", String.valueOf(bid)).getAsJsonArray("details").get(row).getAsJsonObject()
				.addProperty("downPayment", "50");
	}

	@Test
	public void loansForTheCity() {
		shortDownPayment(1, 2);
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_small_loan);
		SmallLoanActivtiy loans = follow(home, SmallLoanActivtiy.class);
		ListView list = (ListView) loans.findViewById(R.id.loan_list);
		// 6 entries are the personal-loan header at position 0 plus 5 loan rows.
		waitFor("loans", () -> list.getCount() == 6);
		assertEquals("深圳贷款", text(loans, R.id.title_name));
		assertEquals(View.GONE, loans.findViewById(R.id.no_net_layout).getVisibility());
		// 深圳: 表头是前两条个人贷款(bid 2, 3)
		assertEquals(Arrays.asList("个人贷款", "中信银行 信秒贷", "审批时间：", "5-9个工作日", "深圳市",
				"产品定义：中信银行面向工薪及个体经营者的无抵押个人信用贷款，最高50万元。",
				"适用人群：在深圳市工作满6个月、月收入4000元以上的上班族或个体经营者",
				"浦发银行 精英贷", "审批时间：", "3-7个工作日", "深圳市",
				"产品定义：浦发银行面向工薪及个体经营者的无抵押个人信用贷款，最高50万元。",
				"适用人群：在深圳市工作满6个月、月收入4000元以上的上班族或个体经营者", "银行商业贷款"),
				rowTexts(list, 0));
		// 商业贷款行: 银行、审批时间和户型/利率/首付表; 个人贷款行没有表
		assertEquals(Arrays.asList("招商银行 按揭贷款", "新房 / 二手房", "审批时间：", "4-8个工作日", "户型", "利率", "首付",
				"首套房", "基准利率", "30.00", "二套房", "上浮10%", "50.00", "商铺", "上浮20%", "50"), rowTexts(list, 1));
		// A personal loan row in the list shows only the bank, type and approval time, with no
		// rate table.
		assertEquals(Arrays.asList("中信银行 信秒贷", "新房 / 二手房", "审批时间：", "5-9个工作日"), rowTexts(list, 2));

		// 商业贷款的行打开商业贷款详情, 个人贷款的行不打开; 表头的个人贷款打开银行贷款详情
		clickRow(list, 2);
		// Position 2 is a personal loan row, and clicking it starts nothing.
		assertNull(shadowOf(loans).getNextStartedActivity());
		clickRow(list, 4);
		assertEquals(4, follow(loans, BusinessLoanActivtiy.class).getIntent().getIntExtra("bid", 0));
		// Clicking the header's credit block opens the bank loan detail, not the business one.
		rowView(list, 0).findViewById(R.id.credit_layout).performClick();
		assertEquals(3, follow(loans, BankLoanActivtiy.class).getIntent().getIntExtra("bid", 0));

		// 申请须知
		click(loans, R.id.btn_navigate_right);
		Dialog notice = lastDialog();
		assertEquals("贷款申请须知", text(notice, R.id.text));
		// The notice body is the app's own string resource, so the test compares against it rather
		// than a literal.
		assertEquals(loans.getString(R.string.loan_notice_text),
				text(notice, R.id.notice_text));
		notice.getWindow().findViewById(R.id.know_text).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void noNetworkShowsThePanel() {
		NewHomePageActivity home = startApp();
		network(null);
		click(home, R.id.rl_small_loan);
		SmallLoanActivtiy loans = follow(home, SmallLoanActivtiy.class);
		// Without a network the list screen sends no request; after a second of idle time the
		// no-network panel shows.
		idleFor(1000);
		assertEquals(View.VISIBLE, loans.findViewById(R.id.no_net_layout).getVisibility());
		// 没有请求: 列表里只有表头
		assertEquals(1, ((ListView) loans.findViewById(R.id.loan_list)).getCount());
	}

	@Test
	public void loanDetails() {
		shortDownPayment(1, 2);
		BusinessLoanActivtiy business = detail(BusinessLoanActivtiy.class, 1);
		waitFor("business loan", () -> text(business, R.id.mortgage_text).equals("招商银行 按揭贷款"));
		assertEquals("深圳市", text(business, R.id.area));
		assertEquals("4-8个工作日", text(business, R.id.time));
		ListView grid = (ListView) business.findViewById(R.id.loan_detail_listview);
		assertEquals(Arrays.asList("二套房", "上浮10%", "50.00"), rowTexts(grid, 1));
		assertEquals(Arrays.asList("商铺", "上浮20%", "50"), rowTexts(grid, 2));
		ViewPager pages = (ViewPager) business.findViewById(R.id.viewpage);
		click(business, R.id.material_text);
		// Each tab switches the pager: the material tab shows page 1, the operation tab page 2.
		assertEquals(1, pages.getCurrentItem());
		// The material page text must match the loan's material_requested field in the server
		// store.
		assertTrue(texts(pages).contains(api().store.find("loans", "bid", "1").get("material_requested").getAsString()));
		click(business, R.id.operation_text);
		assertEquals(2, pages.getCurrentItem());
		assertTrue(texts(pages).contains("等额本息或等额本金，按月还款，可提前还款。"));

		BankLoanActivtiy bank = detail(BankLoanActivtiy.class, 5);
		waitFor("bank loan", () -> text(bank, R.id.bank_loan_text).equals("平安银行 新一贷"));
		assertEquals("5-9个工作日", text(bank, R.id.approve_text));
		assertEquals("产品定义：平安银行面向工薪及个体经营者的无抵押个人信用贷款，最高50万元。", text(bank, R.id.product_definition_text));
		ViewPager bankPages = (ViewPager) bank.findViewById(R.id.viewpage);
		click(bank, R.id.bank_principle_text);
		assertEquals(2, bankPages.getCurrentItem());
		assertTrue(texts(bankPages).contains("按月等额还款，期限12-36个月。"));
		click(bank, R.id.operation_text);
		assertEquals(3, bankPages.getCurrentItem());
		click(bank, R.id.application_text);
		// On the bank screen the application tab is page 0, and principle and operation are 2 and
		// 3.
		assertEquals(0, bankPages.getCurrentItem());
		assertTrue(texts(bankPages).contains("1. 年龄22-55周岁；\n2. 现单位工作满6个月；\n3. 信用记录良好。"));

		// 不存在的贷款: 服务器的话, 画面不变
		BankLoanActivtiy none = detail(BankLoanActivtiy.class, 99);
		waitFor("refusal", () -> "贷款不存在".equals(lastToast()));
		// An unknown bid shows the server's message as a toast, and both fields stay empty.
		assertEquals("", text(none, R.id.bank_loan_text) + text(none, R.id.area));
	}

	@Test
	public void applyForALoan() {
		// 未登录: 报名表单, 类型 2
		BusinessLoanActivtiy business = detail(BusinessLoanActivtiy.class, 1);
		click(business, R.id.application_but);
		GoOrLoanSignupActivity form = follow(business, GoOrLoanSignupActivity.class);
		// When logged out, the loan form opens with signType 2 and carries the bid in the
		// grouponId extra.
		assertEquals(2, form.getIntent().getSerializableExtra("signType"));
		assertEquals(1, form.getIntent().getSerializableExtra("grouponId"));
		assertEquals("贷款报名", text(form, R.id.navigate_title));

		// 登录后: 直接用本人手机号申请
		login();
		BankLoanActivtiy bank = detail(BankLoanActivtiy.class, 2);
		waitFor("bank loan", () -> text(bank, R.id.bank_loan_text).length() > 0);
		click(bank, R.id.application_but);
		waitFor("applied", () -> "报名成功".equals(lastToast()));
		assertEquals(1, signups("13800000001", 2).size());
		// The stored application's id is the bid of the loan applied for.
		assertEquals(2, signups("13800000001", 2).get(0).get("id").getAsInt());
		// 再申请一次: 服务器拒绝
		click(bank, R.id.application_but);
		// A second application for the same loan is refused by the server, and the count stays 1.
		waitFor("refused", () -> "您已申请该贷款".equals(lastToast()));
		assertEquals(1, signups("13800000001", 2).size());
	}

	@Test
	public void myLoans() {
		NewHomePageActivity home = startApp();
		MyAccountActivity account = openUserCentre(home);
		// 未登录: 去登录
		click(account, R.id.my_loan);
		follow(account, LoginActivity.class);

		login();
		BusinessLoanActivtiy business = detail(BusinessLoanActivtiy.class, 4);
		click(business, R.id.application_but);
		// Applies for business loan 4 and bank loan 3 so that my loans shows one of each kind.
		waitFor("applied", () -> signups("13800000001", 2).size() == 1);
		BankLoanActivtiy bank = detail(BankLoanActivtiy.class, 3);
		waitFor("bank loan", () -> text(bank, R.id.bank_loan_text).length() > 0);
		click(bank, R.id.application_but);
		waitFor("applied", () -> signups("13800000001", 2).size() == 2);

		account = openUserCentre(home);
		click(account, R.id.my_loan);
		MyLoanActivity mine = follow(account, MyLoanActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.myloan_list);
		waitFor("my loans", () -> list.getCount() == 2);
		assertEquals(View.GONE, mine.findViewById(R.id.ll_empty_view).getVisibility());
		assertTrue(rowTexts(list, 0).contains("浦发银行 精英贷"));
		assertTrue(rowTexts(list, 1).contains("中国农业银行 安居贷"));
		clickRow(list, 0);
		// The row's loan kind decides which screen opens: bank loan 3 at row 0, business loan 4 at
		// row 1.
		assertEquals(3, follow(mine, BankLoanActivtiy.class).getIntent().getIntExtra("bid", 0));
		clickRow(list, 1);
		assertEquals(4, follow(mine, BusinessLoanActivtiy.class).getIntent().getIntExtra("bid", 0));
	}
	@Test
	public void anotherCityHasNoHeader() {
		// Moves the located city to Guangzhou before the app starts, so the list is loaded for
		// that city.
		locateAt("广州市", "23.120049", "113.30765");
		NewHomePageActivity home = startApp();
		click(home, R.id.rl_small_loan);
		SmallLoanActivtiy loans = follow(home, SmallLoanActivtiy.class);
		ListView list = (ListView) loans.findViewById(R.id.loan_list);
		waitFor("loans", () -> list.getCount() == 2);
		assertEquals("广州贷款", text(loans, R.id.title_name));
		// With no header, the 2 list entries are both loans.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("中国建设银行 个人住房商业贷款", text(rowView(list, 0), R.id.mortgage));
		// 没有表头: 第 0 行就是第一条贷款
		clickRow(list, 1);
		assertNull(shadowOf(loans).getNextStartedActivity());
		clickRow(list, 0);
		// Row 1 is a personal loan and opens nothing, while row 0 opens business loan 6.
		assertEquals(6, follow(loans, BusinessLoanActivtiy.class).getIntent().getIntExtra("bid", 0));
	}

	/** 贷款报名表单: 验证码请求失败时按钮立刻恢复 */
	@Test
	public void loanSignupFormWithoutNetwork() {
		BusinessLoanActivtiy business = detail(BusinessLoanActivtiy.class, 4);
		click(business, R.id.application_but);
		GoOrLoanSignupActivity form = follow(business, GoOrLoanSignupActivity.class);
		TextView codeButton = (TextView) form.findViewById(R.id.btn_auth_code);
		type(form, R.id.et_phone, "13912345678");
		// The network is cut after typing a valid phone, so the code request is the step that
		// fails.
		network(null);
		click(form, R.id.btn_auth_code);
		waitFor("failure", () -> "网络不可用，请检查网络设置".equals(lastToast()));
		assertTrue(codeButton.isEnabled());
		// On a failed request the button is enabled again with its plain label, with no countdown.
		assertEquals("获取验证码", codeButton.getText().toString());
	}
}
