/*
 * Shows either the user's favorite houses or recently browsed houses, chosen by the Integer
 * "dataType" extra, where 1 means favorites. One DBManager is opened in initData and closed in
 * onDestroy, and every read and delete runs against it in an AsyncTask. Results go into the
 * HouseBaseListAdapter, and refreshEmptyView toggles the placeholder. The list reloads on every
 * onResume, so changes made on other screens show on return. A long press opens a custom dialog to
 * delete one entry or all, and each choice is confirmed by a second LgAlertDialog before its task
 * runs.
 */
package com.weldalor.huimengfun.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.extend.HouseBaseListAdapter;
import com.weldalor.huimengfun.model.HouseBaseInfo;

import java.util.List;

public class MyFavBrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened before any task can start and closed in onDestroy. The three task classes call it
     * from background threads.
     */
    private DBManager db;
    // 1: favorites, otherwise browsing history
    int dataType;
    private ListView mListView;
    HouseBaseListAdapter mAdapter;
    private View emptyView;
    private AlertDialog groupDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_newhouse);

        initData();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadDataTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    private void initData() {
        db = new DBManager(getApplicationContext());
        // The caller must supply "dataType" as an Integer. If the extra is missing,
        // getSerializableExtra returns null and unboxing it into the int throws
        // NullPointerException.
        dataType = (Integer) getIntent().getSerializableExtra("dataType");
    }

    private void initViews() {
        // dataType is compared only with 1, so any other value, such as 2, shows the history
        // title, placeholder and queries.
        if (dataType == 1) {
            ((TextView) findViewById(R.id.navigate_title)).setText(R.string.my_favorite);
        } else {
            ((TextView) findViewById(R.id.navigate_title)).setText(R.string.recent_browser);
        }
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_house);
        emptyView = findViewById(R.id.ll_empty_view);

        if (dataType == 1) {
            ((ImageView) emptyView.findViewById(R.id.im_no_data)).setImageResource(R.drawable.no_favorite);
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.no_favorite));
        } else {
            ((ImageView) emptyView.findViewById(R.id.im_no_data)).setImageResource(R.drawable.ic_empty_house);
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.empty_recent_browser));
        }

        mAdapter = new HouseBaseListAdapter(getApplicationContext(), -1);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row records a history entry stamped with the current time, in
                // favorites mode as well, before opening the house detail. The reload in onResume
                // then picks up the new entry when the user returns.
                HouseBaseInfo baseInfo = mAdapter.getmObjects().get(position);
                db.addHistory(baseInfo, System.currentTimeMillis());
                BusinessUtil.gotoNewHouseDetail(MyFavBrowserActivity.this, baseInfo.getHid(),baseInfo.getThumb_pic());
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, final int position, long id) {

                // show() has to come before getWindow().setContentView, because AlertDialog
                // installs its own layout when it is first shown. Setting the custom layout
                // afterwards keeps it in place.
                groupDialog = new AlertDialog.Builder(MyFavBrowserActivity.this).create();
                groupDialog.show();
                groupDialog.getWindow().setContentView(R.layout.activity_browser_dialog);
                //获得屏幕的宽度
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // The dialog is 88% of the screen width, truncated to an int. For example, a 1080
                // px wide screen gives (int)(950.4) = 950 px.
                int screenWidth = (int) (dm.widthPixels * 0.88f);
                groupDialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                // Outside touches do not dismiss the dialog, so it closes only through its own
                // buttons or the back key.
                groupDialog.setCanceledOnTouchOutside(false);

                groupDialog.getWindow().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom dialog is cancelled right after the confirmation dialog is
                        // shown. The row index captured at long-press time travels on to
                        // DelDataTask.
                        deleteItem(position);
                        groupDialog.cancel();
                    }
                });
                groupDialog.getWindow().findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAll();
                        groupDialog.cancel();
                    }
                });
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
            default:
                break;
        }
    }

    /**
     * A null or empty list shows the placeholder; any list with at least one item hides it.
     */
    private void refreshEmptyView(List<HouseBaseInfo> result) {
        if (result != null && result.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title and message are chosen by dataType. The delete task starts only when the positive
     * button is pressed, and any other button just closes the dialog.
     */
    private void deleteItem(final int position) {

        String title;
        if (dataType == 1) {
            title = getString(R.string.del_favorite_title);
        } else
            title = getString(R.string.del_history_title);
        String s;
        if (dataType == 1) {
            s = getString(R.string.del_favorite_item_msg);
        } else
            s = getString(R.string.del_history_item_msg);
        new LgAlertDialog(this).setTitle(title).setMsg(s)
                .setPositiveBtnStr().setNegativeBtnStr().setClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    new DelDataTask(position).execute();
                }
            }
        }).show();
    }


    private void deleteAll() {

        String title;
        if (dataType == 1) {
            title = getString(R.string.del_favorite_title);
        } else
            title = getString(R.string.del_history_title);
        String s;
        if (dataType == 1) {
            s = getString(R.string.del_favorite_all_msg);
        } else
            s = getString(R.string.del_history_all_msg);
        new LgAlertDialog(this).setTitle(title).setMsg(s)
                .setPositiveBtnStr().setNegativeBtnStr().setClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    new DelAllDataTask().execute();
                }
            }
        }).show();
    }

    /**
     * Deletes the single row at the stored position. It reads whatever item the adapter holds at
     * that index when doInBackground runs, not a saved object.
     */
    class DelDataTask extends AsyncTask<Void, Void, Boolean> {

        private int position;

        public DelDataTask(int position) {
            super();
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The database delete is keyed by the house id, not the list position. The boolean the
            // DBManager returns decides the outcome in onPostExecute.
            int hid = mAdapter.getmObjects().get(position).getHid();
            if (dataType == 1)
                return db.delFavourite(hid);
            else
                return db.delHistory(hid);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ToastUtil.showShort(getApplicationContext(), R.string.delete_success);
                // The row is removed from the adapter only after the database reports success. The
                // list is not reloaded, so the remaining rows keep their current order.
                mAdapter.remove(mAdapter.getItem(position));
                refreshEmptyView(mAdapter.getmObjects());
            } else {
                ToastUtil.showShort(getApplicationContext(), R.string.delete_fail);
            }
        }

    }

    /**
     * Clears every favorite or every history entry, depending on dataType. The adapter is reset
     * only when the database call returns true.
     */
    class DelAllDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (dataType == 1)
                return db.delAllFavourite();
            else
                return db.delAllHistory();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ToastUtil.showShort(getApplicationContext(), R.string.delete_success);
                mAdapter.reset();
                refreshEmptyView(mAdapter.getmObjects());
            } else {
                ToastUtil.showShort(getApplicationContext(), R.string.delete_fail);
            }
        }
    }

    /**
     * Runs on each onResume. It queries favorites or history off the main thread, then replaces
     * the adapter contents and updates the placeholder on the main thread in onPostExecute.
     */
    class LoadDataTask extends AsyncTask<Void, Void, List<HouseBaseInfo>> {

        @Override
        protected List<HouseBaseInfo> doInBackground(Void... params) {
            if (dataType == 1)
                return db.queryAllFavourite();
            else
                return db.queryHistory();
        }

        @Override
        protected void onPostExecute(List<HouseBaseInfo> result) {
            mAdapter.setmObjects(result);
            refreshEmptyView(result);
        }
    }
}
