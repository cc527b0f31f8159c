/*
 * Lists the designers the current user follows. GetFollowDesignerTask fetches them once in
 * onCreate, using the member id of the user held by HMFunApplication. The list, the follow-count
 * header and the empty placeholder are kept in step by removeDesigner. It runs when a row's follow
 * button is used here, and when a "followChange" broadcast names a designer in the list. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.weldalor.huimengfun.ui.user;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.DesignItemHolder;
import com.weldalor.huimengfun.extend.DesignerListAdapter;
import com.weldalor.huimengfun.model.DesignerBaseInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.receiver.FollowChangeReceiver;
import com.weldalor.huimengfun.task.GetFollowDesignerTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.util.ArrayList;
import java.util.List;

public class MyFollowDesignerActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private View emptyView;
    private DesignerListAdapter mAdapter;
    private View designerCountView;
    private TextView designerCountText;

    /**
     * Read once in initData and dereferenced right away in onCreate, so a logged-in user must be
     * set on HMFunApplication before this screen opens.
     */
    private UserInfo curUser;
    private FollowChangeReceiver followReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow_designer);
        initData();
        initView();
        setReceiver();
        new GetFollowDesignerTask(this, R.string.loading, curUser.getMember_id(),
                new IResultListener<List<DesignerBaseInfo>>() {
                    @Override
                    public void onError(String errMsg) {

                    }

                    @Override
                    public void onSuccess(List<DesignerBaseInfo> result) {

                        // On a non-empty result the header shows the list size (5 designers shows
                        // "5") and the list is filled. A null or empty result hides the header and
                        // shows the placeholder.
                        if (result != null && result.size() > 0) {
                            designerCountView.setVisibility(View.VISIBLE);
                            designerCountText.setText(String.valueOf(result.size()));
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setmObjects(result);
                        } else {
                            designerCountView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                }).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(followReceiver);
    }

    private void setReceiver() {
        // The callback uses only designerId and ignores followStatus and followCount. Any designer
        // in the list whose uid matches is removed, whatever the new status is.
        followReceiver = new FollowChangeReceiver(new FollowChangeReceiver.FollowListener() {
            @Override
            public void onFollowChange(int designerId, boolean followStatus, int followCount) {
                List<DesignerBaseInfo> designerList = mAdapter.getmObjects();
                // The loop walks a copy of the list, because removeDesigner changes the adapter's
                // list during the loop. The uid is a String parsed with Integer.parseInt, so a
                // non-numeric uid throws NumberFormatException.
                for (DesignerBaseInfo item : new ArrayList<DesignerBaseInfo>(designerList)) {
                    if (Integer.parseInt(item.getUid()) == designerId) {
                        removeDesigner(item);
                    }
                }
            }
        });
        // Only intents with this exact action reach the receiver. It stays registered from
        // onCreate until onDestroy.
        registerReceiver(followReceiver, new IntentFilter("com.weldalor.huimengfun.followChange"));
    }

    private void initData() {
        curUser = HMFunApplication.getInstance().getCurUser();
    }

    private void initView() {
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        designerCountView = findViewById(R.id.ll_desinger_count);
        designerCountText = (TextView) findViewById(R.id.tv_desinger_count);

        mListView = (ListView) findViewById(R.id.lv_follow_designer);
        emptyView = findViewById(R.id.ll_empty_view);
        ((ImageView) emptyView.findViewById(R.id.im_no_data)).setImageResource(R.drawable.no_designer);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.empty_follow_designer));

        // Every row's follow button shares this single FollowClick, which finds its row through
        // the clicked view's tag.
        mAdapter = new MyFollowDesignerAdapter(getApplicationContext(), -1,
                new FollowClick());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessUtil.gotoDesignerDetail(MyFollowDesignerActivity.this,
                        Integer.valueOf(mAdapter.getItem(position).getUid()));
            }
        });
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

    /**
     * Expects the clicked view's tag to be the row position as an Integer. A status of 1 is
     * treated as followed and sends followType 2; any other status sends 1. For example, status 1
     * gives followType 2 and the unfollow toast. When doFollow finishes, the row is removed for
     * either type.
     */
    class FollowClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            final DesignerBaseInfo designerInfo = mAdapter.getmObjects().get(position);
            final boolean followStatus = designerInfo.getStatus() == 1 ? true : false;
            int followType = followStatus ? 2 : 1;
            BusinessUtil.doFollow(MyFollowDesignerActivity.this, curUser, designerInfo.getUid(), followType,
                    new BusinessUtil.OnFinal() {
                        @Override
                        public void onFinal() {
                            ToastUtil.showShort(getApplicationContext(),
                                    followStatus ? R.string.unfollow_sucess : R.string.follow_sucess);
                            removeDesigner(designerInfo);
                        }
                    });
        }
    }

    /**
     * Removes the item, then updates the header and placeholder from the new count. For example, 3
     * rows become 2 and the header shows "2". Reaching 0 hides the header and shows the
     * placeholder.
     */
    private void removeDesigner(final DesignerBaseInfo item) {
        if (mAdapter != null && mAdapter.getCount() >= 0) {
            mAdapter.remove(item);
            if (mAdapter.getCount() <= 0) {
                designerCountView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                designerCountText.setText(String.valueOf(mAdapter.getCount()));
            }

        }
    }

    /**
     * Reuses DesignerListAdapter unchanged except that the rank label is hidden on every row.
     */
    class MyFollowDesignerAdapter extends DesignerListAdapter {

        public MyFollowDesignerAdapter(Context context, int itemLayoutResource,
                                       View.OnClickListener followClick) {
            super(context, itemLayoutResource, followClick);
        }

        @Override
        protected void onExtendHolder(DesignItemHolder holder, DesignerBaseInfo info) {
            holder.rankText.setVisibility(View.GONE);
        }
    }
}
