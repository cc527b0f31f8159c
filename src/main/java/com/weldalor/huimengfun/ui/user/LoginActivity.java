/*
 * Lets a user sign in with a phone number and password, or go on to the register or
 * forgot-password screen. Clicks from four views all go through one onClick. The login button
 * trims both fields, checks them in isValid, and only then starts a UserLoginTask. That task's
 * success callback stores the user, sends a login broadcast and closes the screen. Registration
 * and password reset both open RegisterActivity and are told apart by the "dataType" extra.
 */
package com.weldalor.huimengfun.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.util.RegexUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.common.util.UserCacheUtil;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.UserLoginTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 1、登录
 * 2、去注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_navigate_right).setOnClickListener(this);
        findViewById(R.id.ll_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_navigate_right:
                // 3: register
                goRegisterOrForget(3);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.ll_forget_pwd:
                // 4: forget password
                goRegisterOrForget(4);
                break;
            default:
                break;
        }
    }

    /**
     * Callers pass 3 for registration and 4 for a forgotten password. The int is autoboxed to an
     * Integer, which is Serializable, so it fits the map's value type. The map is handed to
     * SystemUtil.gotoActivity together with the false argument as given.
     */
    private void goRegisterOrForget(int type) {
        Map<String, Serializable> parms = new HashMap<>();
        parms.put("dataType", type);
        SystemUtil.gotoActivity(this, RegisterActivity.class, false, parms);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees exactly one
     * toast. For example, an empty phone and an empty password give only phone_empty_alarm. The
     * password is checked only for emptiness, not for format or length.
     */
    private boolean isValid(String phone, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
        } else if (!RegexUtil.validatePhoneNumber(phone)) {
            ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(getApplicationContext(), R.string.pwd_empty_alarm);
        } else {
            result = true;
        }
        return result;
    }

    private void doLogin() {
        // Both values are trimmed before checking and sending, so " 13800000000 " passes as
        // "13800000000". Leading or trailing spaces in a password are also dropped before it
        // reaches the task.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (isValid(phone, password)) {
            // The task is created and executed only when isValid returns true, and its result
            // arrives through the IResultListener callbacks below.
            new UserLoginTask(this, R.string.loading, phone, password,
                    new IResultListener<UserInfo>() {
                        @Override
                        public void onError(String errMsg) {

                        }

                        @Override
                        public void onSuccess(UserInfo result) {

                            // Order: set the in-memory user, write the disk cache, then set the
                            // "cachedUser" flag, then broadcast. If saveCachedUser throws, only
                            // the flag is skipped, so the user stays logged in for this run.
                            HMFunApplication.getInstance().setCurUser(result);
                            try {
                                UserCacheUtil.saveCachedUser(result);
                                HMFunApplication.getInstance().getSharePreferenceUtil().putBoolean("cachedUser",
                                        true);
                            } catch (IOException e) {
                                // A failed disk write is only logged with the user's phone; the
                                // in-memory user set above still stands.
                                CorePreferences.ERROR("save " + result.getPhone() + " user info error!");
                            }
                            // The intent carries no extras, so receivers filtering on this action
                            // learn only that a login happened and must read the user from
                            // HMFunApplication.
                            sendBroadcast(new Intent("com.weldalor.huimengfun.loginSuccess"));

                            ToastUtil.showShort(getApplicationContext(), R.string.login_success);
                            // Runs only on success, so a failed login leaves the user on this
                            // screen with the fields still filled.
                            SystemUtil.goBack(LoginActivity.this);
                        }
                    }).execute();
        }
    }
}
