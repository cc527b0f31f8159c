/*
 * Shows a pull-to-refresh list of designers ranked for the current city, plus a total designer
 * count, and lets the user follow or unfollow each designer from its row. Loading is delegated to
 * DesignerListTask, which receives the list view, adapter, empty view and the shared refreshInfo.
 * The refresh flag in refreshInfo tells the task whether to reload from the start or load more.
 * Login and followChange broadcasts both trigger a full reload, keeping the list in step with the
 * current user and with changes made on the detail screen. Row clicks open the designer detail by
 * uid.
 */
package com.weldalor.huimengfun.ui.designer;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.DesignerListAdapter;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.DesignerBaseInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.receiver.FollowChangeReceiver;
import com.weldalor.huimengfun.receiver.LoginReceiver;
import com.weldalor.huimengfun.task.DesignerListTask;
import com.weldalor.huimengfun.task.GetDesignerCountTask;
import com.weldalor.huimengfun.task.IResultListener;

/**
 * 设计师人气排行 界面
 */
public class DesignerRankingActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mDesignerList;
	private DesignerListAdapter mAdapter;
	/**
	 * Shared with every DesignerListTask; loadDesignerList sets its refresh flag before each run.
	 */
	private RefreshInfo refreshInfo;
	private HMFunApplication mApplication;
	private City mCity;
	private UserInfo curUser;

	private LoginReceiver loginReceiver;
	private FollowChangeReceiver followReceiver;
	private View emptyView;
	private TextView designerCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_ranking);

		initData();
		initView();
		setReceiver();
		loadDesignerList();
		// The total count is fetched separately from the list and is written only when a non-null
		// result arrives.
		new GetDesignerCountTask(this, mCity.getCid(),
				new IResultListener<GetDesignerCountTask.CountBean>() {

					@Override
					public void onSuccess(GetDesignerCountTask.CountBean result) {
						if (result != null) {
							designerCountText.setText(String.valueOf(result
									.getCount()));
						}
					}

					@Override
					public void onError(String errMsg) {

					}
				}).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered together in setReceiver during onCreate.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(followReceiver);
	}

	private void setReceiver() {
		// 登录成功 回调
		loginReceiver = new LoginReceiver(new LoginReceiver.LoginSuccessListener() {

			@Override
			public void onLoginSuccess() {
				curUser = HMFunApplication.getInstance().getCurUser();
				loadDesignerList();

			}
		});
		// 关注状态改变回调
		followReceiver = new FollowChangeReceiver(new FollowChangeReceiver.FollowListener() {

			@Override
			public void onFollowChange(int designerId, boolean followStatus,
					int followCount) {
				// Reloads the whole list from the start rather than patching the one changed
				// designer, so counts and order come from the server again.
				loadDesignerList();
			}
		});
		registerReceiver(loginReceiver, new IntentFilter(
				"com.weldalor.huimengfun.loginSuccess"));
		registerReceiver(followReceiver, new IntentFilter(
				"com.weldalor.huimengfun.followChange"));
	}

	private void initData() {
		mApplication = (HMFunApplication) getApplication();
		mCity = mApplication.restoreCity();
		curUser = HMFunApplication.getInstance().getCurUser();
		refreshInfo = new RefreshInfo();
	}

	private void initView() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mDesignerList = (PullToRefreshListView) findViewById(R.id.designer_ranking_list);
		mDesignerList.setMode(PullToRefreshBase.Mode.BOTH);
		mDesignerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads from the start; pull up passes false so the task adds more
				// rows to the existing list.
				loadDesignerList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadDesignerList(false);
			}
		});
		mAdapter = new DesignerListAdapter(getApplicationContext(), -1,
				new FollowClick());
		mDesignerList.setAdapter(mAdapter);
		mDesignerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions are one ahead of adapter indexes, so position 1 maps to
						// item 0. The uid string is parsed into an Integer id.
						BusinessUtil.gotoDesignerDetail(
								DesignerRankingActivity.this,
								Integer.valueOf(mAdapter
										.getItem(position - 1).getUid()));
					}
				});
		emptyView = findViewById(R.id.ll_empty_view);
		designerCountText = (TextView) findViewById(R.id.tv_desinger_count);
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

	private void loadDesignerList() {
		loadDesignerList(true);
	}

	private void loadDesignerList(boolean refresh) {
		refreshInfo.refresh = refresh;
		new DesignerListTask(DesignerRankingActivity.this, R.string.loading,
				mDesignerList, mAdapter, refreshInfo, emptyView,
				mCity.getCid(),
				curUser == null ? null : String.valueOf(curUser.getMember_id()))
				.execute();
	}

	// 关注按钮点击事件
	class FollowClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The row index comes from the button's tag.
			Integer position = (Integer) v.getTag();
			final DesignerBaseInfo designerInfo = mAdapter
					.getmObjects().get(position);
			// 当前操作需要执行的动作，1是关注，2是取消关注
			final boolean followStatus = designerInfo.getStatus() == 1 ? true
					: false;
			// Status 1 means already followed, giving followType 2, which unfollows; any other
			// status gives 1, which follows.
			int followType = followStatus ? 2 : 1;
			BusinessUtil.doFollow(DesignerRankingActivity.this, curUser,
					designerInfo.getUid(), followType, new BusinessUtil.OnFinal() {

						@Override
						public void onFinal() {
							ToastUtil.showShort(getApplicationContext(),
									followStatus ? R.string.unfollow_sucess
											: R.string.follow_sucess);
							// Updates the row in place: the focus count rises after a follow and
							// falls after an unfollow, and status flips between 1 and 0.
							// notifyDataSetChanged then redraws the row.
							designerInfo.setFocus(BusinessUtil
									.incrementCountByStr(
											designerInfo.getFocus(),
											!followStatus));
							designerInfo.setStatus(followStatus ? 0 : 1);
							mAdapter.notifyDataSetChanged();
						}
					});
		}

	}

}
