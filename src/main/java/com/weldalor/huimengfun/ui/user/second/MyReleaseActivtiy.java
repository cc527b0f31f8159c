/*
 * Shows the current user's published second-hand house listings in a pull-to-refresh list, opens a
 * listing's detail on tap, and offers deletion from a dialog on long press. onCreate must call
 * initView before the first load, because initView creates the RefreshInfo, the adapter and the
 * user that loadReleaseList passes to MySecondHouseListTask. Pull down and pull up both reuse that
 * one RefreshInfo and differ only in its refresh flag. A confirmed delete runs DeleteTask with the
 * member id and the listing's hid, and on success drops that same listing object from the adapter.
 */
package com.weldalor.huimengfun.ui.user.second;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.MyReleaseAdapter;
import com.weldalor.huimengfun.model.SecondHouseBaseInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.MySecondHouseListTask;

import java.lang.reflect.Type;
import java.util.List;

/** 我的发布 */
public class MyReleaseActivtiy extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mReleaseListView;
	private MyReleaseAdapter mReleaseAdapter;
	/**
	 * Shared with every MySecondHouseListTask; its refresh flag is rewritten just before each task
	 * starts.
	 */
	private RefreshInfo refreshInfo;
	private UserInfo user;
	private View emptyView;
	/**
	 * Kept in a field so the nested button handlers can cancel the dialog built on the latest long
	 * press.
	 */
	private AlertDialog groupDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrelease);
		initView();
		loadReleaseList();
	}

	public void initView() {
		user = HMFunApplication.getInstance().getCurUser();
		// Read once and held final so the delete handler can use it; a null current user would
		// fail here, before any view is wired.
		final int uid = user.getMember_id();
		refreshInfo = new RefreshInfo();
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mReleaseListView = (PullToRefreshListView) findViewById(R.id.myrelease_list);
		emptyView = findViewById(R.id.no_release_layout);
		findViewById(R.id.add_aotu_but).setOnClickListener(this);
		// BOTH lets the list fire onPullDownToRefresh and onPullUpToRefresh.
		mReleaseListView.setMode(PullToRefreshBase.Mode.BOTH);
		mReleaseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadReleaseList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadReleaseList(false);
			}
		});

		mReleaseAdapter = new MyReleaseAdapter(getApplicationContext(), -1);
		mReleaseListView.setAdapter(mReleaseAdapter);
		mReleaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the adapter index, so position 1 maps to item
				// 0; the hid string is parsed with Integer.valueOf, which throws
				// NumberFormatException if it is not numeric.
				BusinessUtil.gotoSecondDetail(MyReleaseActivtiy.this,
						Integer.valueOf(mReleaseAdapter
								.getItem(position - 1).getHid()), null);
			}
		});
		mReleaseListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// A new dialog is built on each long press.
						groupDialog = new AlertDialog.Builder(
								MyReleaseActivtiy.this).create();
						groupDialog.show();
						// The custom layout is set after show(), because AlertDialog installs its
						// own content when first shown and would replace a layout set earlier.
						groupDialog.getWindow().setContentView(
								R.layout.activity_browser_dialog);
						DisplayMetrics metrics = getResources()
								.getDisplayMetrics();
						// Dialog width is 88% of the screen width, truncated: 1080 px gives 950.
						int width = (int) (metrics.widthPixels * 0.88f);
						groupDialog.getWindow().setLayout(width,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Touches outside do nothing, so the dialog closes through its own
						// buttons.
						groupDialog.setCanceledOnTouchOutside(false);

						// The listing is taken now, as the rows may change before the reply.
						final SecondHouseBaseInfo item = mReleaseAdapter
								.getItem(position - 1);
						View del = groupDialog.getWindow()
								.findViewById(R.id.delete);
						del.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								// This constructor takes the loading text id, then uid, hid and
								// the listener, an order unlike the first constructor's.
								new DeleteTask(MyReleaseActivtiy.this,
										R.string.loading, uid, item.getHid(),
										new IResultListener<List<SecondHouseBaseInfo>>() {

											@Override
											public void onSuccess(
													List<SecondHouseBaseInfo> result) {
											
												
												// Removes the object captured at long press rather
												// than re-reading by position.
												mReleaseAdapter.remove(item);
												mReleaseAdapter
														.notifyDataSetChanged();
											}

											@Override
											public void onError(String errMsg) {

											}
										}).execute();
								// The dialog closes as soon as the task starts, without waiting
								// for the reply.
								groupDialog.cancel();
							}

						});
						TextView del_all = (TextView) groupDialog.getWindow()
								.findViewById(R.id.delete_all);
						// The second button of the shared layout is relabelled as a cancel button.
						del_all.setText("取消");
						del_all.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								groupDialog.cancel();
							}
						});
						// Returning true consumes the long press so no item click follows it.
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.add_aotu_but:
			SystemUtil.gotoActivity(this, PublishHouseActivtiy.class,
					false);
			break;

		default:
			break;
		}
	}

	private void loadReleaseList() {
		// A plain load is a refresh, used on create and on pull down.
		loadReleaseList(true);
	}

	private void loadReleaseList(boolean refresh) {
		// Set before the task is built so the task reads the mode for this call: true on pull
		// down, false on pull up.
		refreshInfo.refresh = refresh;
		new MySecondHouseListTask(this,
				R.string.loading, mReleaseListView,
				mReleaseAdapter, refreshInfo, emptyView,
				String.valueOf(user.getMember_id())).execute();
	}

	/**
	 * Deletes one listing: onDoInBackground returns the raw API reply, getParseType describes it
	 * as JsonData wrapping a listing list, and onAfterDoInBackground hands the resulting list to
	 * the listener.
	 */
	class DeleteTask extends
			CommonAsyncTask<List<SecondHouseBaseInfo>> {

		private IResultListener<List<SecondHouseBaseInfo>> listener;

		private int uid;
		private String pid;

		public DeleteTask(Context context,
				IResultListener<List<SecondHouseBaseInfo>> listener, int uid,
				String pid) {
			super(context);
			this.listener = listener;
			this.uid = uid;
			this.pid = pid;
		}

		public DeleteTask(Context context, int loadingResid, int uid,
				String pid,
				IResultListener<List<SecondHouseBaseInfo>> listener) {
			super(context, loadingResid);
			this.listener = listener;
			this.uid = uid;
			this.pid = pid;
		}

		@Override
		public Type getParseType() {
			// An anonymous TypeToken subclass keeps the nested generic type that erasure would
			// otherwise drop.
			return new TypeToken<JsonData<List<SecondHouseBaseInfo>>>() {
			}.getType();
		}

		@Override
		public String onDoInBackground() throws NetworkUnavailableException,
				HtppApiException {
			// uid is the member id and pid the listing's hid, as passed in by the long-press
			// handler.
			return mApplication.getApi().getDeleteSecondHouse(uid, pid);
		}

		@Override
		public void onAfterDoInBackground(List<SecondHouseBaseInfo> data) {
			// A null listener is allowed; the result is then dropped.
			if (listener != null) {
				listener.onSuccess(data);
			}
		}
	}

}
