/*
 * Loads one page of designers for a city into a pull-to-refresh list through BaseListAsyncTask.
 * onDoInBackground requests the page number held in listRefresh along with city and uid. The base
 * class parses the reply as a list of DesignerBaseInfo using getParseType. onAfterRefresh and
 * onNetUnavailable then decide whether emptyView shows, and if so which text it shows.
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
import com.weldalor.huimengfun.model.DesignerBaseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 设计师列表
 *
 */
public class DesignerListTask extends BaseListAsyncTask<DesignerBaseInfo> {

    private View emptyView;
    private int city;
    private String uid;

    public DesignerListTask(Context context, int loadingMessageId, PullToRefreshListView pullListView, CustomerListAdapter<DesignerBaseInfo> adapter, RefreshInfo listRefresh, View emptyView, int city, String uid) {
        super(context, loadingMessageId, pullListView, adapter, listRefresh);
        this.emptyView = emptyView;
        this.city = city;
        this.uid = uid;
    }

    @Override
    public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
        return mApplication.getApi().getDesignersList(listRefresh.getPage(), city, uid);
    }

    @Override
    public Type getParseType() {
        return new TypeToken<JsonData<List<DesignerBaseInfo>>>() {
        }.getType();
    }

    @Override
    protected void onAfterRefresh(List<DesignerBaseInfo> list) {
        // A non-empty page hides emptyView. A null or empty one clears the adapter and shows the
        // empty-designer text. emptyView is used here without a null check.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            adapter.reset();
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(context.getString(R.string.empty_designer));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNetUnavailable(String errorMsg) {
        if (emptyView != null) {
            // The list is cleared before the error shows, so stale rows never sit beside the error
            // message.
            adapter.reset();
            emptyView.setVisibility(View.VISIBLE);
            // Only the pull-down gesture stays active while the error view is shown.
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(errorMsg);
        }
    }

}
