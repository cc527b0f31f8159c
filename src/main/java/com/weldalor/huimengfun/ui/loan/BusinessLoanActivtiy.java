/*
 * Shows one loan's details, identified by the integer "bid" intent extra. The screen has a header
 * with image, bank, city and time, a ListView of detail rows, and a three-page pager chosen by tab
 * text views. onCreate reads bid, wires the views and builds the pager, then runs LoanDetailTask.
 * Its success callback fills the header and the list, then the page texts through getPagerData.
 * dispatchTouchEvent hides or shows the header layout on mostly vertical drags, without animation.
 */
package com.weldalor.huimengfun.ui.loan;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.LoanDetailAdapter;
import com.weldalor.huimengfun.model.LoanInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.LoanDetailTask;
import com.weldalor.huimengfun.ui.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人经营贷款详情
 */
public class BusinessLoanActivtiy extends BaseActivity implements View.OnClickListener {
	
	// 贷款详情列表
	private ListView mLoanDetailListView;
	private TextView mArea, mTime, mMortgageText;
	private ImageView mBankImg;
	private LoanDetailAdapter detailAdapter;

	// ViewPage
	private CustomViewPager mViewPager;
	private List<View> viewList;
	/**
	 * Pages in tab order; mCredit_principleView is the page shown by the third tab,
	 * mOperationText.
	 */
	private View mApplicationView, mMaterialView, mCredit_principleView;
	private TextView mApplicationText, mMaterialText, mOperationText;
	private TextView mApplicationValue, mMaterialValue, mLoanCreditValue;
	/**
	 * Index of the page selected last, used by onPageSelected to reset that tab's background.
	 */
	private int POSITION = 0;
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * True while mCreditLoanLayout is hidden; dispatchTouchEvent flips it on each hide or show.
	 */
	private boolean mIsTitleHide = false;
	private RelativeLayout mCreditLoanLayout;
	
	private LoanInfo loanInfos;
	private int bid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_loan);
		// Read before the task is created; -1 when the extra is missing.
		bid = getIntent().getIntExtra("bid", -1);
		initView();
		InitViewPager();
		new LoanDetailTask(this, R.string.loading, bid, new IResultListener<LoanInfo>() {
			@Override
			public void onSuccess(LoanInfo result) {
				loanInfos = result;
				// A null result skips all filling, leaving the header, list and pages empty.
				if(loanInfos != null){
					// A null or empty image URL shows the no_img_data placeholder; otherwise
					// HMImageLoader loads the URL into mBankImg.
					if (TextUtils.isEmpty(loanInfos.getImage())) {
						mBankImg.setImageResource(R.drawable.no_img_data);
					} else {
						HMImageLoader.loadImage(loanInfos.getImage(), mBankImg);
					}
					
					mMortgageText.setText(loanInfos.getBank());
					mArea.setText(loanInfos.getCity());
					mTime.setText(loanInfos.getLoan_time());
					// The detail list is built only here, from the loaded details, so it stays
					// empty until the task succeeds.
					detailAdapter = new LoanDetailAdapter(BusinessLoanActivtiy.this, -1,
							loanInfos.getDetails());
					mLoanDetailListView.setAdapter(detailAdapter);
					getPagerData();
				}
			}

			@Override
			public void onError(String errMsg) {
				
			}
		}).execute();
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so the pager and list still receive every event before the header
		// check.
		super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			boolean mIsScrollDown = true;
			// Example: lastY 500 and y 470, with x moved 2 pixels, gives yOffset 30 > 8, xOffset 2
			// < 8 and mIsScrollDown false, so a visible header becomes GONE.
			float mYOffset = Math.abs(y - lastY);
			float mXOffset = Math.abs(x - lastX);
			mIsScrollDown = y > lastY ? true : false;
			lastY = y;
			lastX = x;
			// An upward mostly vertical move hides the header at once. A downward one while hidden
			// restores it, and other moves change no state.
			if (mXOffset < 8 && mYOffset > 8 && !mIsTitleHide && !mIsScrollDown) {
				mCreditLoanLayout.setVisibility(View.GONE);
			}else if(mXOffset < 8 && mIsTitleHide && mYOffset > 8 && mIsScrollDown){
				mCreditLoanLayout.setVisibility(View.VISIBLE);
			} else {
				break;
			}
			mIsTitleHide = !mIsTitleHide;
			break;
		}
		return false;
	}
	
	public void initView() {
		// credit_loan_layout gets this listener, but onClick has no case for its id, so its clicks
		// reach the default branch.
		findViewById(R.id.credit_loan_layout).setOnClickListener(this);
		mMortgageText = (TextView) findViewById(R.id.mortgage_text);
		mBankImg = (ImageView) findViewById(R.id.bank_img);
		mApplicationText = (TextView) findViewById(R.id.application_text);
		mMaterialText = (TextView) findViewById(R.id.material_text);
		mOperationText = (TextView) findViewById(R.id.operation_text);
		mCreditLoanLayout = (RelativeLayout) findViewById(R.id.credit_loan_layout);
		mArea = (TextView) findViewById(R.id.area);
		mTime = (TextView) findViewById(R.id.time);
		mLoanDetailListView = (ListView) findViewById(R.id.loan_detail_listview);

		mApplicationText.setOnClickListener(new MyOnClickListener(0));
		mMaterialText.setOnClickListener(new MyOnClickListener(1));
		// The third tab selects page 2, the page held in mCredit_principleView.
		mOperationText.setOnClickListener(new MyOnClickListener(2));
		// The apply button is wired before data loads, so a tap calls joinGroupon with bid even if
		// the task has not finished.
		findViewById(R.id.application_but).setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}	
	
	
	
	
	private void InitViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.viewpage);
		viewList = new ArrayList<View>();

		LayoutInflater lf = getLayoutInflater();
		mApplicationView = lf.inflate(R.layout.loan_application_fragment, null);
		mMaterialView = lf.inflate(R.layout.loan_material_fragment, null);
		// The third page is inflated from the same layout as the first, so its value field is
		// found under application_value.
		mCredit_principleView = lf.inflate(R.layout.loan_application_fragment, null);

		viewList.add(mApplicationView);
		viewList.add(mMaterialView);
		viewList.add(mCredit_principleView);
		mViewPager.setAdapter(new MyViewPagerAdapter(viewList));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public void getPagerData() {
		mApplicationValue = (TextView) mApplicationView.findViewById(R.id.application_value);
		mMaterialValue = (TextView) mMaterialView.findViewById(R.id.material_value);
		// Uses application_value because this page reuses the application layout. It requires
		// InitViewPager to have run first.
		mLoanCreditValue = (TextView) mCredit_principleView.findViewById(R.id.application_value);
		
		mLoanCreditValue.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		mApplicationValue.setText(loanInfos.getApply_conditions());
		mMaterialValue.setText(loanInfos.getMaterial_requested());
		mLoanCreditValue.setText(loanInfos.getRefund());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.application_but:
			BusinessUtil.joinGroupon(BusinessLoanActivtiy.this, HMFunApplication.getInstance().getCurUser(), bid, 2);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Reuses the prebuilt page views. Each view is its own page key, matched by identity in
	 * isViewFromObject.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Each case resets the previous page's tab to credit_loan_consent_img and highlights
			// the new one. Example: going from page 1 to page 2 resets mMaterialText and gives
			// mOperationText credit_loan_img.
			switch (position) {
			case 0:
				if (POSITION == 1) {
					mMaterialText
							.setBackgroundResource(R.drawable.credit_loan_consent_img);
				} else if (POSITION == 2) {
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
				}
				mOperationText
						.setBackgroundResource(R.drawable.credit_loan_img);
				break;

			}
			// Stored last so the next selection resets the right tab.
			POSITION = position;
		}
	}
	
}
