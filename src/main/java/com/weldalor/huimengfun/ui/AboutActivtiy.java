/*
 * Screen that shows the app's current version and goes back through the top-left navigation
 * button.
 */
package com.weldalor.huimengfun.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;

/**
 * 关于（显示当前版本）
 */
public class AboutActivtiy extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		TextView versionText = (TextView) findViewById(R.id.tv_current_version);
		// String.format fills the current_version pattern with the value of getVersionCode(), so
		// the pattern's placeholder must accept that value's type.
		versionText.setText(String.format(getString(R.string.current_version),
				HMFunApplication.getInstance().getVersionCode()));
	}

	@Override
	public void onClick(View v) {
		// Only the navigation button is handled; a click from any other view reaching this
		// listener does nothing.
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}
}
