/*
 * Loads one page of house search results into a pull-to-refresh list through BaseListAsyncTask.
 * onDoInBackground picks the search API from searchType and requests the page held in listRefresh
 * for the city and the search criteria. The base class parses the reply with the type from
 * getParseType. Afterwards, onAfterRefresh and onNetUnavailable switch emptyView to show either
 * the no-data text or the network error message.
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
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.model.SearchInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索房源
 *
 */
public class BaseSearchHouseListTask<T> extends BaseListAsyncTask<T> {

    protected View emptyView;
    protected int city;
    protected SearchInfo searchInfo;
    protected int searchType;

    /**
     * @param context
     * @param resId
     * @param pullListView
     * @param adapter
     * @param emptyView
     * @param listRefresh
     * @param city
     * @param searchInfo
     * @param searchType 1-新房、2-二手房
     */
    public BaseSearchHouseListTask(Context context, int resId, PullToRefreshListView pullListView, CustomerListAdapter adapter,
                                   View emptyView, RefreshInfo listRefresh, int city, SearchInfo searchInfo, int searchType) {
        super(context, resId, pullListView, adapter, listRefresh);
        this.emptyView = emptyView;
        this.city = city;
        this.searchInfo = searchInfo;
        this.searchType = searchType;
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        // Only GlobalConstants.TYPE_NEW_HOUSE selects the new-house search; any other searchType
        // value falls through to the second-hand search.
        return searchType == GlobalConstants.TYPE_NEW_HOUSE ? mApplication.getApi().getHouseListBySearch(listRefresh.getPage(), city, searchInfo) : mApplication.getApi().getSecondListBySearch(listRefresh.getPage(), city, searchInfo);
    }

    @Override
    public Type getParseType() {
        return new TypeToken<JsonData<List<T>>>() {}.getType();
    }

    @Override
    protected void onAfterRefresh(List<T> list) {
        // A non-empty page hides emptyView. A null or empty page clears the adapter and shows the
        // empty-house text. Here emptyView must not be null, because unlike onNetUnavailable this
        // method does not check it.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            adapter.reset();
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(context.getString(R.string.empty_house));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNetUnavailable(String errorMsg) {
        if (emptyView != null) {
            adapter.reset();
            emptyView.setVisibility(View.VISIBLE);
            // PULL_FROM_START leaves only the pull-down gesture active, turning off pull-up from
            // the end while the error is shown.
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(errorMsg);
        }
    }

}
