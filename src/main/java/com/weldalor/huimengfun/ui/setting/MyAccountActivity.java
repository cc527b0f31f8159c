/*
 * Account page that shows the logged-in user's phone and avatar and routes taps to the user's own
 * sections. The current user is re-read from HMFunApplication in onResume rather than in onCreate,
 * so coming back from another screen refreshes both the header and the login check. Most entries
 * go through goLoginOrNextActivity, which sends a guest to LoginActivity instead. The favourites
 * and recent-browsing entries skip that check and call BusinessUtil.goFavBrowserActivity with 1 or
 * 2.
 */
package com.weldalor.huimengfun.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.ui.designer.MyWorksActivity;
import com.weldalor.huimengfun.ui.groupon.MyGrouponActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.MyFollowDesignerActivity;
import com.weldalor.huimengfun.ui.user.MyLoanActivity;
import com.weldalor.huimengfun.ui.user.UserInfoActivity;
import com.weldalor.huimengfun.ui.user.second.MySecondHouseActivtiy;

public class MyAccountActivity extends BaseActivity implements OnClickListener {

	private TextView phoneText;
	/**
	 * Null when nobody is logged in. It is refreshed on every onResume and read by both
	 * initUserData and goLoginOrNextActivity.
	 */
	private UserInfo curUser;
	private ImageView avatarImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user here covers a return from LoginActivity: a user who has just logged in
		// is picked up without recreating the activity.
		curUser = HMFunApplication.getInstance().getCurUser();
		initUserData();
	}

	private void initViews() {
		phoneText = (TextView) findViewById(R.id.tv_phone);
		avatarImg = (ImageView) findViewById(R.id.im_avatar);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setOnClickListener(this);

		findViewById(R.id.ll_my_groupon).setOnClickListener(this);
		findViewById(R.id.my_loan).setOnClickListener(this);
		findViewById(R.id.my_follow).setOnClickListener(this);
		findViewById(R.id.my_works).setOnClickListener(this);
		findViewById(R.id.ll_my_favorite).setOnClickListener(this);
		findViewById(R.id.ll_recent_browser).setOnClickListener(this);
		findViewById(R.id.second_house_layout).setOnClickListener(this);
		avatarImg.setOnClickListener(this);
	}

	private void initUserData() {
		if (curUser == null) {
			phoneText.setText(getString(R.string.login_hint));
		} else {
			phoneText.setText(curUser.getPhone());
			// An empty head picture leaves whatever image the view already shows.
			if (!TextUtils.isEmpty(curUser.getHeadPic())) {
				HMImageLoader.loadImage(curUser.getHeadPic(), avatarImg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			SystemUtil.gotoActivity(this, SettingActivity.class, false);
			break;
		case R.id.im_avatar:
			goLoginOrNextActivity(UserInfoActivity.class);
			break;
		case R.id.ll_my_groupon:
			goLoginOrNextActivity(MyGrouponActivity.class);
			break;
		case R.id.my_loan:
			goLoginOrNextActivity(MyLoanActivity.class);
			break;
		case R.id.my_follow:
			goLoginOrNextActivity(MyFollowDesignerActivity.class);
			break;
		case R.id.my_works:
			goLoginOrNextActivity(MyWorksActivity.class);
			break;
		case R.id.second_house_layout:
			goLoginOrNextActivity(MySecondHouseActivtiy.class);
			break;
		case R.id.ll_recent_browser:
			// The number passed is the only difference between these two entries, and both open
			// for a guest too.
			BusinessUtil.goFavBrowserActivity(this, 2);
			break;
		case R.id.ll_my_favorite:
			BusinessUtil.goFavBrowserActivity(this, 1);
			break;
		}
	}

	/**
	 * Starts nextClass only when curUser was set at the last onResume. Otherwise it opens
	 * LoginActivity instead of the target.
	 */
	private void goLoginOrNextActivity(
			@SuppressWarnings("rawtypes") Class nextClass) {
		if (curUser != null) {
			SystemUtil.gotoActivity(this, nextClass, false);
		} else {
			SystemUtil.gotoActivity(this, LoginActivity.class, false);
		}
	}
}
