/*
 * Takes the feedback text and email the user typed, checks them, and posts them together with the
 * logged-in user's phone number. feedBack trims both fields and checks the content first, then the
 * email. It only starts a FeedbackTask when both pass and the network is available. On success the
 * user gets a toast and the screen closes; on error nothing happens.
 */
package com.weldalor.huimengfun.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.core.util.DeviceUtil;
import com.weldalor.core.util.RegexUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;

import java.lang.reflect.Type;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Upper limit on the trimmed feedback length; 120 characters pass and 121 are rejected.
     */
    private static final int MAX_LENGTH = 120;

    private EditText contentEdit;
    private EditText emailEdit;

    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initData();
        initViews();
    }

    private void initData() {
        // Captured once at creation, so the phone sent is that of the user logged in when the
        // screen opened, or null if none.
        user = HMFunApplication.getInstance().getCurUser();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        emailEdit = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_navigate_right).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_navigate_right:
                feedBack();
                break;
        }
    }

    /**
     * Returns true only for non-empty text up to MAX_LENGTH; each failure shows its own toast.
     */
    private boolean checkContent(String content) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(getApplicationContext(), R.string.feedback_content_empty);
        } else if (content.length() > MAX_LENGTH) {
            ToastUtil.showShort(getApplicationContext(),
                    String.format(getString(R.string.feedback_content_limited), MAX_LENGTH));
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    private boolean checkEmail(String email) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showShort(getApplicationContext(), R.string.email_empty);
        } else if (!RegexUtil.validateEmail(email)) {
            ToastUtil.showShort(getApplicationContext(), R.string.email_invaild);
        } else {
            isCheck = true;
        }
        return isCheck;

    }

    private void feedBack() {
        String content = contentEdit.getEditableText().toString().trim();
        String email = emailEdit.getEditableText().toString().trim();
        // Sends a null phone when no user is logged in.
        String phone = user == null ? null : user.getPhone();
        // The && means the email is checked only after the content passes, so at most one
        // validation toast appears per tap.
        if (checkContent(content) && checkEmail(email)) {
            // Checking the network here avoids starting a request that cannot reach the server.
            if (!DeviceUtil.isNetAvailable(getApplicationContext())) {
                ToastUtil.showShort(getApplicationContext(), R.string.network_unavailable);
            } else {
                // The task is built with this activity and a loading string.
                new FeedbackTask(this, R.string.loading, content, email, phone, new IResultListener<PlainModel>() {

                    @Override
                    public void onSuccess(PlainModel result) {
                        ToastUtil.showShort(getApplicationContext(), R.string.feedback_sucess);
                        SystemUtil.goBack(FeedBackActivity.this);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // do nothing
                    }
                }).execute();
            }
        }
    }

    /**
     * 意见反馈后台任务
     * 
     */
    class FeedbackTask extends CommonAsyncTask<PlainModel> {
        private IResultListener<PlainModel> listener;
        private String content;
        private String email;
        private String phone;

        public FeedbackTask(Context context, int loadingResid, String content, String email, String phone,
                IResultListener<PlainModel> listener) {
            super(context, loadingResid);
            this.content = content;
            this.email = email;
            this.phone = phone;
            this.listener = listener;
        }

        @Override
        public String onDoInBackground() throws NetworkUnavailableException, HtppApiException {
            // Returns the raw response from the feedback API call; network and API failures
            // surface as the declared exceptions.
            return mApplication.getApi().userFeedback(content, email, phone);
        }

        @Override
        public Type getParseType() {
            // The anonymous TypeToken subclass keeps the generic JsonData<PlainModel> type that a
            // plain class literal would lose.
            return new TypeToken<JsonData<PlainModel>>() {
            }.getType();
        }

        @Override
        public void onAfterDoInBackground(PlainModel data) {
            // The listener is optional, and a null one means success is ignored.
            if (listener != null) {
                listener.onSuccess(data);
            }
        }
    }
}
