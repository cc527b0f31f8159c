/*
 * Shows the details of one loan, identified by the integer "bid" intent extra, in a header area
 * above a four-page pager whose pages are chosen by tab text views. onCreate wires the views and
 * builds the pager, then runs LoanDetailTask; its success callback fills the header and, through
 * getPagerData, the page contents. initView must run before the task is built because it reads
 * bid. InitViewPager must run before the callback because getPagerData looks up fields inside the
 * inflated pages. dispatchTouchEvent watches mostly vertical drags to slide the header away or
 * bring it back, and mIsTitleHide records which state it is in.
 */
package com.weldalor.huimengfun.ui.loan;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.LoanInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.LoanDetailTask;
import com.weldalor.huimengfun.ui.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通贷款详情
 */
public class BankLoanActivtiy extends BaseActivity implements View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * Header texts, filled from LoanInfo in onSuccess.
	 */
	private TextView mBankLoanText, mApproveText, mArea, mProductDefinitionText, mApplicableUserText;

	// ViewPage
	private CustomViewPager mViewPager;
	/**
	 * The four inflated pages in tab order. The same View objects live as long as the activity, so
	 * text set on them survives the adapter removing and re-adding them.
	 */
	private List<View> viewList;
	private View mApplicationView, mMaterialView, mCredit_principleView, mOperationView;
	private TextView mApplicationText, mMaterialText, mCredit_principleText, mOperationText;
	private TextView mApplicationValue, mMaterialValue, mLoanCreditValue;
	/**
	 * Index of the page selected last. onPageSelected resets that page's tab before highlighting
	 * the new one. It starts at 0 to match setCurrentItem(0).
	 */
	private int POSITION = 0;
	/**
	 * Pointer position at the previous ACTION_MOVE, used to measure each move; only
	 * dispatchTouchEvent updates these.
	 */
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Loan id from the intent, -1 when the extra is absent; it is passed to LoanDetailTask and to
	 * joinGroupon.
	 */
	private int bid;

	private RelativeLayout mBank_loan_layout;
	private LinearLayout mViewpageLayout;

	/**
	 * True while the header layout is hidden. dispatchTouchEvent hides only when this is false,
	 * shows only when it is true, and flips it after either.
	 */
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;

	private LoanInfo loanInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_loan);
		
		initView();
		InitViewPager();
		// When the result is null the callback does nothing, so the header and pages stay unfilled
		// and application_but gets no listener, since only getPagerData sets it.
		new LoanDetailTask(this, R.string.loading, bid, new IResultListener<LoanInfo>() {
			@Override
			public void onSuccess(LoanInfo result) {
				loanInfos = result;
				if(loanInfos != null){
					mBankLoanText.setText(loanInfos.getBank());
					mApproveText.setText(loanInfos.getLoan_time());
					mArea.setText(loanInfos.getCity());
					// The label string is put in front so that setTextColor can color the leading
					// label characters.
					mProductDefinitionText.setText(getString(R.string.loan_definition)+loanInfos.getProduct_define());
					mApplicableUserText.setText(getString(R.string.loan_applicable) + loanInfos.getTarget_users());
					setTextColor(mProductDefinitionText);
					setTextColor(mApplicableUserText);
					getPagerData();
				}
			}

			@Override
			public void onError(String errMsg) {
			}
		}).execute();
	}
	
	
	public void initView() {
		// bid is read here, so this method must run before onCreate builds the LoanDetailTask.
		bid = getIntent().getIntExtra("bid", -1);
		mBankLoanText = (TextView) findViewById(R.id.bank_loan_text);
		mApproveText = (TextView) findViewById(R.id.approve_text);
		mArea = (TextView) findViewById(R.id.area);
		mProductDefinitionText = (TextView) findViewById(R.id.product_definition_text);
		mApplicableUserText = (TextView) findViewById(R.id.applicable_user_text);
		mApplicationText = (TextView) findViewById(R.id.application_text);
		mMaterialText = (TextView) findViewById(R.id.material_text);
		mCredit_principleText = (TextView) findViewById(R.id.bank_principle_text);
		mOperationText = (TextView) findViewById(R.id.operation_text);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		// Each tab's listener carries its page index, 0 to 3, matching the order InitViewPager
		// adds the pages.
		mApplicationText.setOnClickListener(new MyOnClickListener(0));
		mMaterialText.setOnClickListener(new MyOnClickListener(1));
		mCredit_principleText.setOnClickListener(new MyOnClickListener(2));
		mOperationText.setOnClickListener(new MyOnClickListener(3));
		mBank_loan_layout = (RelativeLayout) findViewById(R.id.bank_loan_layout);
		mViewpageLayout = (LinearLayout) findViewById(R.id.viewpage_layout);
	}	
	
	
	/**
	 * 设置文字颜色
	 * 
	 * @param textView
	 */
	public void setTextColor(TextView textView) {
		// Rebuilds the text from its plain characters, which drops any earlier spans, then colors
		// characters 0 to 4 with color_25. The text needs at least five characters, because
		// setSpan throws when the end lies past the text length.
		SpannableStringBuilder style = new SpannableStringBuilder(textView
				.getText().toString());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.color_25));
		style.setSpan(foregroundColorSpan, 0, 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}		
	
	
    private void InitViewPager() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewpage);
        viewList = new ArrayList<View>();

        LayoutInflater lf = getLayoutInflater();
        // The pages are inflated without a parent; the adapter attaches them to the pager later.
        mApplicationView = lf.inflate(R.layout.loan_application_fragment,
                null);
        mMaterialView = lf.inflate(R.layout.loan_material_fragment, null);
        mCredit_principleView = lf.inflate(R.layout.loan_credit_fragment, null);
        mOperationView = lf.inflate(R.layout.loan_operation_fragment, null);

        viewList.add(mApplicationView);
        viewList.add(mMaterialView);
        viewList.add(mCredit_principleView);
        viewList.add(mOperationView);
        mViewPager.setAdapter(new MyViewPagerAdapter(viewList));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

	public void getPagerData() {
		// Looks the value fields up inside the inflated pages, so InitViewPager must have run
		// first. The operation page gets no value here.
		mApplicationValue = (TextView) mApplicationView.findViewById(R.id.application_value);
		mMaterialValue = (TextView) mMaterialView.findViewById(R.id.material_value);
		mLoanCreditValue = (TextView) mCredit_principleView.findViewById(R.id.loan_credit_value);
		
		mApplicationValue.setText(loanInfos.getApply_conditions());
		mMaterialValue.setText(loanInfos.getMaterial_requested());
		mLoanCreditValue.setText(loanInfos.getRefund());
		
		mLoanCreditValue.setMovementMethod(ScrollingMovementMethod.getInstance());		// TextView带滚动条
		// The apply button gets its listener only after data has arrived, so before a successful
		// load a tap on it does nothing.
		findViewById(R.id.application_but).setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so child views, the pager included, still receive every event;
		// returning false afterwards does not undo that.
		super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		// Only ACTION_MOVE is handled; other actions leave lastX and lastY as they were.
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			boolean mIsScrollDown = true;
			// Example: lastY 300 and y 280, with x moved 3 pixels, gives yOffset 20 > 8, xOffset 3
			// < 8 and mIsScrollDown false, so a visible header is hidden. A later move from 280
			// back to 300 while hidden shows it again.
			float mYOffset = Math.abs(y - lastY);
			float mXOffset = Math.abs(x - lastX);
			mIsScrollDown = y > lastY ? true : false;
			lastY = y;
			lastX = x;
			// A mostly vertical upward move hides the header. The animation starts and the
			// visibility becomes GONE at once, and onAnimationEnd sets GONE again.
			if (mXOffset < 8 && mYOffset > 8 && !mIsTitleHide && !mIsScrollDown) {
				Animation mAniTranslate = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
				mAniTranslate.setAnimationListener(this);
				mBank_loan_layout.startAnimation(mAniTranslate);
				mBank_loan_layout.setVisibility(View.GONE);
			}else if(mXOffset < 8 && mIsTitleHide && mYOffset > 8 && mIsScrollDown){
				Animation mAniTranslate = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
				mAniTranslate.setAnimationListener(this);
				mViewpageLayout.startAnimation(mAniTranslate);
				mBank_loan_layout.startAnimation(mAniTranslate);
				mBank_loan_layout.setVisibility(View.VISIBLE);
			} else {
				break;
			}
			mIsTitleHide = !mIsTitleHide;
			mIsAnim = true;
			break;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.application_but:
			BusinessUtil.joinGroupon(this, HMFunApplication.getInstance().getCurUser(), bid, 2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if(mIsTitleHide){
			mBank_loan_layout.setVisibility(View.GONE);
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Serves the prebuilt page views rather than creating new ones. instantiateItem inserts the
	 * view at child index 0 and returns the view itself as the page key, which isViewFromObject
	 * matches by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the list and is added again on the next
			// instantiateItem.
			container.removeView(mListViews.get(position));// 删除页卡
		}

		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 头标点击监听 (viewPager切换)
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

	/**
	 * Only onPageSelected does work, swapping the tab backgrounds on each selection.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Each case resets the tab of the previously selected page, POSITION, to
			// credit_loan_consent_img and gives the new page's tab credit_loan_img. Example: going
			// from page 2 to page 0 resets mCredit_principleText and highlights mApplicationText.
			switch (position) {
			case 0:
				if (POSITION == 1) {
					mMaterialText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 2) {
					mCredit_principleText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 3) {
					mOperationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				}

				mApplicationText
						.setBackgroundResource(R.drawable.credit_loan_img);
				break;

			case 1:
				if (POSITION == 0) {
					mApplicationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 2) {
					mCredit_principleText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 3) {
					mOperationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				}

				mMaterialText.setBackgroundResource(R.drawable.credit_loan_img);
				break;

			case 2:
				if (POSITION == 0) {
					mApplicationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 1) {
					mMaterialText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 3) {
					mOperationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				}
				mCredit_principleText
						.setBackgroundResource(R.drawable.credit_loan_img);
				break;

			case 3:
				if (POSITION == 0) {
					mApplicationText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 1) {
					mMaterialText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 2) {
					mCredit_principleText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				}
				mOperationText
						.setBackgroundResource(R.drawable.credit_loan_img);
				break;
			}
			// Stored after the swap so the next selection knows which tab to reset.
			POSITION = position;
		}
	}
	
}
