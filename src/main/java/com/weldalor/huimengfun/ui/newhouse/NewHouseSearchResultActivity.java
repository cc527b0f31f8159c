/*
 * Shows the results of a house search as a pull-to-refresh list, using either new-house or
 * second-hand listings depending on the dataType intent extra. onCreate reads the intent, builds
 * the views and adapter, registers the network receiver and starts the first search, in that
 * order, because the adapter choice needs dataType and the receiver's callback uses the list view.
 * Pull-down and pull-up both go through reSearchHouse, which sets the shared refreshInfo flag and
 * hands it, with the adapter, list and empty view, to a background search task. When the network
 * drops, the list is limited to pull-down.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.StringUtils;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.HouseBaseListAdapter;
import com.weldalor.huimengfun.extend.SecondHouseAdapter;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.SearchInfo;
import com.weldalor.huimengfun.model.SecondBaseInfo;
import com.weldalor.huimengfun.receiver.NetStateReceiver;
import com.weldalor.huimengfun.task.SearchHouseListTask;
import com.weldalor.huimengfun.task.SearchSecondListTask;
import com.weldalor.huimengfun.ui.mapsearch.MapSearchActivity;

public class NewHouseSearchResultActivity extends BaseActivity implements
		View.OnClickListener {

	private NetStateReceiver netChangeReceiver;

	private PullToRefreshListView pullListView;

	/**
	 * One instance is shared by every search task this screen starts; its refresh flag is true for
	 * a pull-down reload and false for a pull-up.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private City mCity;
	/**
	 * Built from SearchName when that extra is non-empty, otherwise taken from the serialized
	 * searchInfo extra, so it stays null when neither extra is present.
	 */
	private SearchInfo searchInfo;

	private String searchName;
	private View emptyView;
	private Integer dataType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_result);
		// initData has to run before initViews, since generateAdapter reads dataType and the empty
		// text depends on searchName.
		initData();
		initViews();
		// Registered after initViews because onDisconnect uses pullListView.
		setNetChange();
		// The first load is a full refresh (refresh = true).
		reSearchHouse();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in setNetChange, which onCreate always makes.
		unregisterReceiver(netChangeReceiver);
	}

	private void setNetChange() {
		netChangeReceiver = new NetStateReceiver(
				new NetStateReceiver.NetStateListener() {

					@Override
					public void onDisconnect() {
						// Drops pull-up and keeps only pull-down; onConnect does nothing, so the
						// mode stays like this after the network returns.
						pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					@Override
					public void onConnect() {

					}
				});
		registerReceiver(netChangeReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void initData() {
		mCity = HMFunApplication.getInstance().restoreCity();
		searchName = getIntent().getStringExtra("SearchName");
		// A non-empty SearchName wins: a new SearchInfo holding only that name is used, and the
		// searchInfo extra is ignored.
		if (!StringUtils.isEmpty(searchName)) {
			searchInfo = new SearchInfo();
			searchInfo.setName(searchName);
		} else {
			searchInfo = (SearchInfo) getIntent().getSerializableExtra(
					"searchInfo");
		}
		// The intent must carry dataType. Every "dataType == TYPE_NEW_HOUSE" check unboxes it,
		// so a null throws.
		dataType = (Integer) getIntent().getSerializableExtra("dataType");
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSearchHouse();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSearchHouse(false);
					}
				});
		generateAdapter();
		emptyView = findViewById(R.id.no_ssearch_layout);
		TextView mNoSearchText = (TextView) emptyView
				.findViewById(R.id.tv_no_data);
		// Tests for null, not emptiness, so an empty SearchName string still uses the no_search
		// format, with an empty name.
		if (searchName != null) {
			mNoSearchText.setText(getString(R.string.no_search, searchName));
		} else {
			mNoSearchText.setText(getString(R.string.no_search_text));
		}
		((ImageView) emptyView.findViewById(R.id.im_no_data))
				.setImageResource(R.drawable.no_search_bg);
	}

	protected CustomerListAdapter mAdapter;

	protected void generateAdapter() {
		// Any dataType other than TYPE_NEW_HOUSE gets the second-hand adapter, and onItemClick and
		// reSearchHouse make the same split.
		if (dataType == GlobalConstants.TYPE_NEW_HOUSE) {
			mAdapter = new HouseBaseListAdapter(getApplicationContext(), -1);

		} else {
			mAdapter = new SecondHouseAdapter(getApplicationContext(), -1);
		}
		pullListView.setAdapter(mAdapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Forwards to the overridable onItemClick, passing the field adapter.
				NewHouseSearchResultActivity.this.onItemClick(mAdapter, position);
			}

		});
	}

	protected void onItemClick(CustomerListAdapter adapter, int position) {

		if (dataType == GlobalConstants.TYPE_NEW_HOUSE) {
			// Subtracts one from the list position to index the adapter's objects, so list
			// position 1 opens the first item.
			HouseBaseInfo baseInfo = ((HouseBaseListAdapter) mAdapter)
					.getmObjects().get(position - 1);
			BusinessUtil.gotoNewHouseDetail(
					NewHouseSearchResultActivity.this,
					baseInfo.getHid(),
					// 传递缩略图
					baseInfo.getThumb_pic());
		} else {
			SecondBaseInfo baseInfo = ((SecondHouseAdapter) mAdapter)
					.getmObjects().get(position - 1);
			BusinessUtil.gotoSecondDetail(
					NewHouseSearchResultActivity.this,
					baseInfo.getHid(), baseInfo.getThumb_pic());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			SystemUtil.gotoActivity(this, MapSearchActivity.class, false);
			break;
		default:
			break;
		}
	}

	private void reSearchHouse() {
		reSearchHouse(true);
	}

	private void reSearchHouse(boolean refresh) {
		// Written before the task is created, so the task sees whether this is a reload or a
		// pull-up.
		refreshInfo.refresh = refresh;
		// Both tasks get identical arguments, including the city id from the restored City; only
		// the task class differs with dataType.
		if (dataType == GlobalConstants.TYPE_NEW_HOUSE) {
			new SearchHouseListTask(NewHouseSearchResultActivity.this,
					R.string.loading, pullListView, mAdapter, emptyView,
					refreshInfo, mCity.getCid(), searchInfo, dataType).execute();

		} else {
			new SearchSecondListTask(NewHouseSearchResultActivity.this,
					R.string.loading, pullListView, mAdapter, emptyView,
					refreshInfo, mCity.getCid(), searchInfo, dataType)
					.execute();
		}

	}
}
