/*
 * Shows the loan list for the city restored from the application. When the network is available,
 * LoanListTask fetches the list by city id; otherwise a no-network layout is shown. initView wires
 * everything in one pass: it inflates a header card view, starts the task, then builds the adapter
 * and, only for the city named 深圳, attaches the header so list positions shift by one. The task
 * callback fills the adapter, collects type "2" loans into mLists and writes the first two into
 * the header cards, whose clicks open BankLoanActivtiy, while type "1" rows open
 * BusinessLoanActivtiy. The right title button opens a fixed notice dialog.
 */
package com.weldalor.huimengfun.ui.loan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.DeviceUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.LoanListAdapter;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LoanInfo;
import com.weldalor.huimengfun.model.PersonalLoan;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.LoanListTask;

import java.util.ArrayList;
import java.util.List;

public class SmallLoanActivtiy extends BaseActivity implements OnClickListener {

	private TextView mTitleName;
	private ListView mLoanList;

	/** 空网络布局 */
	private RelativeLayout mNoNetLayout;

	/** listview头布局 */
	private View viewHeader;

	/** 头部个人贷款 */
	private RelativeLayout mPersonLoanlayout;
	/** 头部信用贷款 */
	private RelativeLayout mCreditlayout;

	private TextView headNameText, loanNameText, approveText, areasText,
			definitionText, applicableText, loan, approves, area, definitions,
			applicables, bankNameText;

	private LoanListAdapter listAdapter;

	private PersonalLoan personLoan;

	private HMFunApplication mApplication;

	private City mCity;

	/**
	 * Holds the task's result in the same order the adapter shows it; item clicks index into it,
	 * so it must stay aligned with the adapter contents.
	 */
	private List<LoanInfo> loanList;

	/**
	 * Collects type "2" loans converted to PersonalLoan; only entries 0 and 1 are ever shown, one
	 * in each header card.
	 */
	private List<PersonalLoan> mLists;

	private LayoutInflater mInflater;

	/**
	 * Replaced by a new dialog on each press of the right title button; the close handler cancels
	 * whichever instance is current.
	 */
	private AlertDialog groupDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_loan);
		mInflater = LayoutInflater.from(this);
		initView();
	}

	public void initView() {
		mLists = new ArrayList<PersonalLoan>();
		mApplication = (HMFunApplication) getApplication();
		// The restored city drives the title, the task's city id and whether the header is shown,
		// and every later step dereferences it, so it must be non-null here.
		mCity = mApplication.restoreCity();
		loanList = new ArrayList<LoanInfo>();
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setOnClickListener(this);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText(mCity.getCityName() + getString(R.string.all_loan));
		mLoanList = (ListView) findViewById(R.id.loan_list);
		// Inflated without a parent; the views below are looked up inside this header, not the
		// activity layout, and stay referenced even when the header is never added to the list.
		viewHeader = mInflater.inflate(R.layout.item_small_loan_head, null);
		mCreditlayout = (RelativeLayout) viewHeader
				.findViewById(R.id.credit_loan_layout);
		mPersonLoanlayout = (RelativeLayout) viewHeader
				.findViewById(R.id.credit_layout);
		mNoNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		headNameText = (TextView) viewHeader.findViewById(R.id.head_loan_name);
		loanNameText = (TextView) viewHeader.findViewById(R.id.credit_text);
		approveText = (TextView) viewHeader.findViewById(R.id.head_approve_text);
		areasText = (TextView) viewHeader.findViewById(R.id.head_areas);
		definitionText = (TextView) viewHeader
				.findViewById(R.id.head_definition_text);
		applicableText = (TextView) viewHeader
				.findViewById(R.id.head_applicable_text);
		loan = (TextView) viewHeader.findViewById(R.id.credit);
		approves = (TextView) viewHeader.findViewById(R.id.head_approve);
		area = (TextView) viewHeader.findViewById(R.id.areas);
		definitions = (TextView) viewHeader.findViewById(R.id.head_definition);
		applicables = (TextView) viewHeader.findViewById(R.id.head_applicable);
		bankNameText = (TextView) viewHeader.findViewById(R.id.loan_name);

		// Without network the task is never started, so the list stays empty, but the adapter and
		// click handlers are still set up below.
		if (!DeviceUtil.isNetAvailable(getApplicationContext())) {
			mNoNetLayout.setVisibility(View.VISIBLE);
		} else {

			mNoNetLayout.setVisibility(View.GONE);
			// 获得小额贷款列表
			LoanListTask mLoanListTask = new LoanListTask(this, R.string.loading, String.valueOf(mCity.getCid()),new IResultListener<List<LoanInfo>>() {

						@Override
						public void onSuccess(List<LoanInfo> result) {
							loanList = result;
							// loanList and the adapter get the same list object, keeping item
							// click positions in step with the shown rows.
							listAdapter.setmObjects(result);
							if (loanList != null && loanList.size() > 0) {
								for (LoanInfo loanInfo : loanList) {
									if ("2".equals(loanInfo.getType())) {
										personLoan = new PersonalLoan();
										personLoan.setLoanName(loanInfo
												.getBank());
										personLoan.setApprove(loanInfo
												.getLoan_time());
										personLoan.setAreas(loanInfo.getCity());
										personLoan.setDefinition(loanInfo
												.getProduct_define());
										personLoan.setApplicable(loanInfo
												.getTarget_users());
										personLoan.setBid(loanInfo.getBid());
										mLists.add(personLoan);
										headNameText.setText("个人贷款");
									} else if ("1".equals(loanInfo.getType())) {
										bankNameText.setText("银行商业贷款");
									}

									// Checked after every item, so it fires when the second type
									// "2" loan is added and again for each following non-"2" item
									// while the count stays two. A third type "2" loan stops it,
									// and fewer than two leaves the header cards unfilled.
									if (mLists.size() == 2) {
										// 请求网络成功　给布局赋值
										loanNameText.setText(mLists.get(0)
												.getLoanName());
										approveText.setText(mLists.get(0)
												.getApprove());
										applicableText.setText(getString(R.string.loan_applicable)+mLists.get(0).getApplicable());
										areasText.setText(mLists.get(0).getAreas());
										definitionText.setText(getString(R.string.loan_definition)+mLists.get(0).getDefinition() );
										// 设置第一条个人贷款字体颜色
										setTextColor(applicableText);
										setTextColor(definitionText);
										
										// The card for the first personal loan opens
										// BankLoanActivtiy with that loan's bid.
										mCreditlayout
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent mIntent = new Intent(
																SmallLoanActivtiy.this,
																BankLoanActivtiy.class);
														mIntent.putExtra("bid",
																mLists.get(0)
																		.getBid());
														startActivity(mIntent);
													}
												});

										// The second personal loan fills the other card,
										// credit_layout, with the same pattern of prefixed and
										// colored text.
										loan.setText(mLists.get(1)
												.getLoanName());
										approves.setText(mLists.get(1)
												.getApprove());
										area.setText(mLists.get(1).getAreas());
										definitions
												.setText(getString(R.string
														.loan_definition)
														+ mLists.get(1)
																.getDefinition()
																);
										applicables.setText(getString(R.string.loan_applicable)+mLists.get(1).getApplicable());
										// 设置第二条个人贷款字体颜色
										setTextColor(definitions);
										setTextColor(applicables);
										mPersonLoanlayout
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent mIntent = new Intent(
																SmallLoanActivtiy.this,
																BankLoanActivtiy.class);
														mIntent.putExtra("bid",
																mLists.get(1)
																		.getBid());
														startActivity(mIntent);

													}
												});
									}

								}
							}
						}

						@Override
						public void onError(String errMsg) {
						}
					});
			mLoanListTask.execute();
		}

		listAdapter = new LoanListAdapter(getApplicationContext(),-1);
		// Only for this city name is the header added, as a non-selectable item at position 0; for
		// every other city it is hidden and never attached.
		if (mCity.getCityName().equals("深圳")) {
			viewHeader.setVisibility(View.VISIBLE);
			mLoanList.addHeaderView(viewHeader, null, false);
			mLoanList.setAdapter(listAdapter);
			mLoanList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Position 0 is the header, so rows are offset by one: a tap at position 3
					// reads loanList index 2. Only rows whose type ends with "1" open a detail
					// screen.
					if (loanList.get(position - 1).getType().endsWith("1")) {
						Intent mIntent = new Intent(SmallLoanActivtiy.this,
								BusinessLoanActivtiy.class);
						mIntent.putExtra("bid", loanList.get(position - 1)
								.getBid());
						startActivity(mIntent);
					}
				}
			});
		} else {
			viewHeader.setVisibility(View.GONE);
			mLoanList.setAdapter(listAdapter);
			mLoanList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// With no header attached, the position indexes loanList directly.
					if (loanList.get(position).getType().endsWith("1")) {
						Intent mIntent = new Intent(SmallLoanActivtiy.this,
								BusinessLoanActivtiy.class);
						mIntent.putExtra("bid", loanList.get(position).getBid());
						startActivity(mIntent);
					}

				}
			});

		}

	}

	/**
	 * 设置字体颜色
	 * 
	 * @param textView
	 */
	public void setTextColor(TextView textView) {

		// Rebuilds the current text as a span-capable copy, so the text must already be set before
		// this is called.
		SpannableStringBuilder textStyle = new SpannableStringBuilder(
				textView.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.color_25));
		// Colors characters 0 to 4; text shorter than five characters makes setSpan reject the
		// range. The callers pass text that begins with a prefixed resource string.
		textStyle.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(textStyle);

	}

	@Override
	public void onClick(View v) {
		// The left title button goes back and the right one shows the notice dialog; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			showGroupAlert();
			break;
		default:
			break;
		}
	}

	private void showGroupAlert() {
		groupDialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog builds its own content when first
		// shown, and that content would otherwise replace the custom layout.
		groupDialog.show();
		groupDialog.getWindow().setContentView(R.layout.activity_group_dialog);
		DisplayMetrics d = this.getResources().getDisplayMetrics();
		// Takes 88% of the screen width, truncated: 1080 px gives 950.
		int width = (int) (d.widthPixels * 0.88f);
		groupDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		// Touches outside the dialog do not dismiss it; the know_text handler below cancels it.
		groupDialog.setCanceledOnTouchOutside(false);
		groupDialog.getWindow().findViewById(R.id.img)
				.setBackgroundResource(R.drawable.loan_apply_img);
		TextView text = (TextView) groupDialog.getWindow().findViewById(
				R.id.text);
		text.setText(getString(R.string.apply));
		TextView notice_text = (TextView) groupDialog.getWindow().findViewById(
				R.id.notice_text);
		notice_text.setText(getString(R.string.loan_notice_text));
		groupDialog.getWindow().findViewById(R.id.know_text)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						groupDialog.cancel();
					}
				});

	}
}
