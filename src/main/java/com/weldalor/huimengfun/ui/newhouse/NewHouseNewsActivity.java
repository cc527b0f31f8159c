/*
 * Lists news entries for one house. onCreate reads the houseId extra, attaches an empty
 * NewsAdapter to the list, then runs GetHouseNewsTask. A non-empty result replaces the adapter
 * data, a null or empty one only shows a toast, and errors are ignored. Each row shows the entry's
 * date and its content rendered from HTML.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.HouseNewsDetail;
import com.weldalor.huimengfun.task.GetHouseNewsTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.util.List;

/**
 * 楼盘信息界面
 * 
 */
public class NewHouseNewsActivity extends BaseActivity implements View.OnClickListener {

    private Integer houseId;

    private ListView mListView;

    private NewsAdapter mAdapter;

    /**
     * Caches the two text views of an item_house_news row in that row's tag.
     */
    public class ViewHolder {
        public TextView newsDate;

        public TextView content;

        public ViewHolder(TextView newsDate, TextView content) {
            super();
            this.newsDate = newsDate;
            this.content = content;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_news);
        houseId = (Integer) getIntent().getSerializableExtra("houseId");
        initView();

        new GetHouseNewsTask(this, R.string.loading, houseId, new IResultListener<List<HouseNewsDetail>>() {
            @Override
            public void onSuccess(List<HouseNewsDetail> result) {
                if (result != null && result.size() > 0) {
                    mAdapter.setmObjects(result);
                } else {
                    ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        }).execute();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_news);
        // The -1 layout id is not what rows are built from; getView inflates item_house_news
        // itself.
        mAdapter = new NewsAdapter(getApplicationContext(), -1);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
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

    class NewsAdapter extends CustomerListAdapter<HouseNewsDetail> {

        public NewsAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a new row is inflated and searched for its views; recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_house_news, null);
                holder = new ViewHolder((TextView) convertView.findViewById(R.id.tv_date), (TextView) convertView
                        .findViewById(R.id.tv_news_content));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HouseNewsDetail info = getmObjects().get(position);

            // 发布时间
            if (!TextUtils.isEmpty(info.getAddtime())) {
                // The timestamp is parsed with the full date-time pattern and reformatted with the
                // date-only pattern, so just the year, month and day are shown.
                String dateStr = CommonUtil.convertDate2Str(CommonUtil.convertStr2Date(info.getAddtime(),
                        "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                holder.newsDate.setText(dateStr);
            } else {
                // A missing time shows the empty_data string, which also replaces text left over
                // in a recycled row.
                holder.newsDate.setText(getString(R.string.empty_data));
            }

            // 内容
            if (!TextUtils.isEmpty(info.getContent())) {
                // Content is rendered as HTML, so markup in the text becomes styled spans rather
                // than literal tags.
                holder.content.setText(Html.fromHtml(info.getContent()));
            } else {
                // Missing content likewise falls back to empty_data so a recycled row never keeps
                // the previous entry's text.
                holder.content.setText(getString(R.string.empty_data));
            }

            return convertView;
        }

    }

}
