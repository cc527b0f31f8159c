/*
 * Runs a house search into a pull-to-refresh list. Every constructor argument goes straight to
 * BaseSearchHouseListTask. The only addition is getParseType, which has each reply read as a
 * JsonData envelope holding a list of HouseBaseInfo.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.SearchInfo;

import java.lang.reflect.Type;
import java.util.List;

public class SearchHouseListTask extends
		BaseSearchHouseListTask<HouseBaseInfo> {

	public SearchHouseListTask(Context context, int loadingMessageId, PullToRefreshListView pullListView,
			CustomerListAdapter adapter, View emptyView,
			RefreshInfo listRefresh, int city, SearchInfo search,
			int searchType) {
		super(context, loadingMessageId, pullListView, adapter, emptyView, listRefresh,
				city, search, searchType);
	}

	@Override
	public Type getParseType() {
		// This type decides what the list items are parsed into; SearchSecondListTask differs from
		// this class only here.
		return new TypeToken<JsonData<List<HouseBaseInfo>>>() {
		}.getType();
	}
}
