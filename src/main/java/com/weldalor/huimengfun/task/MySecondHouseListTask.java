/*
 * Pages through the second-hand house listings one user has published, into a pull-to-refresh
 * list. The base list task holds the page info, list view and adapter. This class sends the page
 * and uid, parses each reply as a list of SecondHouseBaseInfo, and shows or hides an empty-state
 * view after each refresh or network failure.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.BaseListAsyncTask;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.SecondHouseBaseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class MySecondHouseListTask extends BaseListAsyncTask<SecondHouseBaseInfo> {

	private View emptyView;
	private String uid;
	
	public MySecondHouseListTask(Context context, int loadingMessageId,
			PullToRefreshListView pullListView,
			CustomerListAdapter<SecondHouseBaseInfo> adapter, RefreshInfo listRefresh,
			View emptyView, String uid) {
		super(context, loadingMessageId, pullListView, adapter, listRefresh);
		this.emptyView = emptyView;
		this.uid = uid;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// The page is read from the RefreshInfo at request time, so each run asks for whatever
		// page that object holds at that moment.
		return mApplication.getApi().getMyPublishList(
				listRefresh.getPage(),uid);
	}


	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<SecondHouseBaseInfo>>>() {
		}.getType();
	}

	@Override
	protected void onAfterRefresh(List<SecondHouseBaseInfo> list) {
		if (null != list && list.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			// A null or empty page clears the adapter so old rows do not remain behind the empty
			// view; emptyView is dereferenced on both branches, so it must be non-null here.
			adapter.reset();
			TextView textView = (TextView) emptyView
					.findViewById(R.id.tv_no_data);
			textView.setText(context.getString(R.string.empty_release));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNetUnavailable(String errorMsg) {
		if (null != emptyView) {
			adapter.reset();
			emptyView.setVisibility(View.VISIBLE);
			// After a failure only pull-from-start stays enabled, leaving pull-down as the way to
			// request again.
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			TextView textView = (TextView) emptyView
					.findViewById(R.id.tv_no_data);
			textView.setText(errorMsg);
		}
	}
}
