/*
 * Shows a second-hand house's full description, which arrives in the "second_desc" extra,
 * rendering it as HTML or showing the empty-data string when it is missing or empty; the left
 * navigation button goes back.
 */
package com.weldalor.huimengfun.ui.second;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;

public class SecondDescActivity extends BaseActivity implements View.OnClickListener {

	private String desc;
	private TextView descText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_desc);
		initData();
		initView();
	}

	private void initData() {
		// A missing extra leaves desc null, and initView handles that like an empty string.
		desc = (String) getIntent().getSerializableExtra("second_desc");
	}

	private void initView() {

		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		descText = (TextView) findViewById(R.id.tv_house_desc);
		if (TextUtils.isEmpty(desc)) {
			descText.setText(R.string.empty_data);
		} else {
			descText.setText(Html.fromHtml(desc));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		default:
			break;
		}
	}

}
