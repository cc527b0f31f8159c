/*
 * Shows a list of choices passed in by the caller and returns the tapped one. onCreate reads the
 * title, the string array and the preselected index from the launching intent before building
 * views, so the adapter is built from them. Tapping a row puts its position into that same intent
 * as "resultIndex" and finishes with RESULT_OK. The back button goes through SystemUtil.goBack and
 * sets no result here.
 */
package com.weldalor.huimengfun.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.PropAdapter;

import java.util.Arrays;

public class LoanCalSelProActivity extends BaseActivity implements
		OnClickListener {

	private ListView mListView;
	private String title;
	private int selectIndex;
	private String[] pros;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_sel_pro);
		initData();
		initViews();
	}

	private void initData() {
		// Becomes -1 when the caller gives no initial index, and is handed to PropAdapter
		// unchanged.
		selectIndex = getIntent().getIntExtra("initIndex", -1);
		title = getIntent().getStringExtra("title");
		pros = getIntent().getStringArrayExtra("props");
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) findViewById(R.id.navigate_title)).setText(title);
		mListView = (ListView) findViewById(R.id.lv_proerty);
		// The caller must pass the "props" array, because it backs the list directly through
		// Arrays.asList.
		PropAdapter adapter = new PropAdapter(
				getApplicationContext(), -1, Arrays.asList(pros),selectIndex);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reusing the launching intent returns its extras along with resultIndex, which is
				// the row position: tapping the third row returns 2.
				Intent intent = getIntent();
				intent.putExtra("resultIndex", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}

}
