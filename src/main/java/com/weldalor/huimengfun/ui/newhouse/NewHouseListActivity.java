/*
 * New-house variant of BaseHouseListActivity. It supplies the list adapter and row click handling,
 * and runs SearchHouseListTask with the search state kept by the base class.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.view.View;
import android.widget.AdapterView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.extend.HouseBaseListAdapter;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.task.SearchHouseListTask;
import com.weldalor.huimengfun.ui.BaseHouseListActivity;

/**
 * 新楼盘列表
 */
public class NewHouseListActivity extends BaseHouseListActivity {

    @Override
    protected void generateAdapter() {
        mAdapter = new HouseBaseListAdapter(getApplicationContext(), -1);
        pullListView.setAdapter(mAdapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewHouseListActivity.this.onItemClick(mAdapter, position);
            }
        });
    }

    /**
     * Positions include the list header, so position - 1 indexes the adapter data. Each tap is
     * stored in history with the current time before the detail page opens.
     */
    protected void onItemClick(CustomerListAdapter adapter, int position) {
        // 减去列表头部占用的位置
        HouseBaseInfo baseInfo = ((HouseBaseListAdapter) adapter).getmObjects().get(position - 1);
        db.addHistory(baseInfo, System.currentTimeMillis());
        BusinessUtil.gotoNewHouseDetail(NewHouseListActivity.this, baseInfo.getHid(), baseInfo.getThumb_pic());

    }

    @Override
    protected void reSearchHouse(boolean refresh) {
        // The refresh flag is stored in refreshInfo, which the task receives together with the
        // list, adapter, empty view and search settings.
        refreshInfo.refresh = refresh;
        new SearchHouseListTask(this, R.string.loading, pullListView, mAdapter, emptyView, refreshInfo,
                mCity.getCid(), searchInfo, dataType).execute();
    }

}
