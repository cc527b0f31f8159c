/*
 * Shows the current user's loan records and opens a detail screen for a tapped record. MyLoanTask
 * fetches the records once in onCreate, using the user's phone and the fixed argument 2. Records
 * of type "1" open BusinessLoanActivtiy and type "2" open BankLoanActivtiy, each receiving the
 * record's bid under "bid". onSuccess fills the adapter and hides the placeholder when records
 * arrive, and shows the placeholder for a null or empty result.
 */
package com.weldalor.huimengfun.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.MyLoanAdapter;
import com.weldalor.huimengfun.model.MyLoanInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.MyLoanTask;
import com.weldalor.huimengfun.ui.loan.BankLoanActivtiy;
import com.weldalor.huimengfun.ui.loan.BusinessLoanActivtiy;

import java.util.List;

public class MyLoanActivity extends BaseActivity implements View.OnClickListener {


    private ListView mListView;
    private View emptyView;
    private MyLoanAdapter loanAdapter;
    /**
     * Read once in initData. getPhone is called on it right away in onCreate, so a logged-in user
     * must already be set.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan);
        initData();
        initView();
        new MyLoanTask(this, R.string.loading, user.getPhone(), 2,
                new IResultListener<List<MyLoanInfo>>() {
                    @Override
                    public void onError(String errMsg) {

                    }

                    @Override
                    public void onSuccess(List<MyLoanInfo> result) {
                        if (result != null && result.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            loanAdapter.setmObjects(result);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }).execute();
    }

    private void initData() {
        user = HMFunApplication.getInstance().getCurUser();
    }

    public void initView() {
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.myloan_list);

        emptyView = findViewById(R.id.ll_empty_view);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.no_loan));
        ((ImageView) emptyView.findViewById(R.id.im_no_data)).setImageResource(R.drawable.no_loan_img);

        loanAdapter = new MyLoanAdapter(this, -1);
        mListView.setAdapter(loanAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The constant is on the left of equals, so a null type matches neither branch
                // instead of throwing. A type other than "1" or "2" makes the tap do nothing.
                if ("1".equals(loanAdapter.getmObjects().get(position).getType())) {
                    Intent mIntent = new Intent(MyLoanActivity.this, BusinessLoanActivtiy.class);
                    // Both detail screens receive the same "bid" extra; only the target activity
                    // differs between the branches.
                    mIntent.putExtra("bid", loanAdapter.getmObjects().get(position).getBid());
                    startActivity(mIntent);
                } else if ("2".equals(loanAdapter.getmObjects().get(position).getType())) {
                    Intent mIntent = new Intent(MyLoanActivity.this, BankLoanActivtiy.class);
                    mIntent.putExtra("bid", loanAdapter.getmObjects().get(position).getBid());
                    startActivity(mIntent);
                }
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

}
