/*
 * Loads one page of group-buy entries for a city and phone into a pull-to-refresh list, and
 * switches an empty view between hidden and a message. The base list task receives the list view,
 * adapter and RefreshInfo. onDoInBackground asks for the page held in listRefresh, and the two
 * overridden hooks adjust the empty view after a refresh or when the network is unavailable.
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
import com.weldalor.huimengfun.model.GrouponBaseModel;

import java.lang.reflect.Type;
import java.util.List;

public class GetGrouponListTask extends BaseListAsyncTask<GrouponBaseModel> {

	private int city;
	private View emptyView;
	private String phone;

	public GetGrouponListTask(Context context, int loadingResid,
			PullToRefreshListView pullListView,
			CustomerListAdapter<GrouponBaseModel> adapter,
			RefreshInfo listRefresh, int city, String phone, View emptyView) {
		super(context, loadingResid, pullListView, adapter, listRefresh);
		this.city = city;
		this.phone = phone;
		this.emptyView = emptyView;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// The page is read from listRefresh at call time, so the request uses whatever page the
		// shared RefreshInfo holds when the task runs.
		return mApplication.getApi().getGrouponList(city, listRefresh.getPage(),
				phone);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<List<GrouponBaseModel>>>() {
		}.getType();
	}

	@Override
	protected void onAfterRefresh(List<GrouponBaseModel> list) {
		// A null list and an empty list are handled alike: the adapter is cleared and the empty
		// view shows the empty_house string.
		if (list != null && list.size()>0) {
			emptyView.setVisibility(View.GONE);
		} else {
			adapter.reset();
			((TextView) emptyView.findViewById(R.id.tv_no_data))
					.setText(context.getString(R.string.empty_house));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNetUnavailable(String errorMsg) {
		// A null emptyView skips everything here, including the adapter reset and the mode change.
		if (emptyView != null) {
			adapter.reset();
			emptyView.setVisibility(View.VISIBLE);
			// With the list limited to pulling from the start, a pull from the top is the way left
			// to retry.
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			((TextView) emptyView.findViewById(R.id.tv_no_data))
					.setText(errorMsg);
		}
	}
}
