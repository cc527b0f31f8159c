/*
 * Entry screen for the user's second-hand house features: the back button leaves, one row opens
 * the user's release list (MyReleaseActivtiy) and another opens the publish form
 * (PublishHouseActivtiy). Every clickable view is routed through the single onClick switch on view
 * id.
 */
package com.weldalor.huimengfun.ui.user.second;

import android.os.Bundle;
import android.view.View;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.UserInfo;

/** 二手房模块 */
public class MySecondHouseActivtiy extends BaseActivity implements
		View.OnClickListener {
	private UserInfo curUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysecond_house);
		initView();
	}

	public void initView() {
		curUser = HMFunApplication.getInstance().getCurUser();
		// These three ids are the only ones onClick handles; any other view reaching it falls to
		// the default branch and does nothing.
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.my_release_layout).setOnClickListener(this);
		findViewById(R.id.publishing_houses_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.my_release_layout:
			SystemUtil.gotoActivity(MySecondHouseActivtiy.this, MyReleaseActivtiy.class,false);
			break;
		case R.id.publishing_houses_layout:
			SystemUtil.gotoActivity(this, PublishHouseActivtiy.class, false);
			break;
		default:
			break;
		}

	}
}
