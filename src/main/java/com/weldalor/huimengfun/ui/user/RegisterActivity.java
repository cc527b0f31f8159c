/*
 * Collects a phone number, an auth code and a password, and submits them through background tasks
 * for one of two flows chosen by the dataType extra of the launching Intent. dataType is read
 * once, before the views are set up, and is passed unchanged to both GetAuthCodeTask and
 * UserRegisterTask. Asking for a code checks the phone first, then starts a countdown on the code
 * button at the same time as the request, and a failed request ends that countdown early.
 * Submitting checks all three fields in order and, on success, shows a toast for the flow and goes
 * back.
 */
package com.weldalor.huimengfun.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.RegexUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.AuthCodeTimer;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.task.GetAuthCodeTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.UserRegisterTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Compared against 3 and 4 here and forwarded as is to both tasks.
	 */
	private int dataType;

	/**
	 * Null until the first valid code request, and replaced by a new timer on each later valid
	 * request.
	 */
	private AuthCodeTimer authCodeTimer;

	private Button authCodeBtn;

	private EditText phoneEdit;
	private EditText authcodeEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initData must run first because initViews reads dataType to pick the title and hint.
		this.initData();
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running countdown would keep ticking on the closed screen's button.
		if (this.authCodeTimer != null) {
			this.authCodeTimer.cancel();
		}
	}

	private void initData() {
		// The extra is cast to Integer and unboxed to int, so the launching Intent has to carry an
		// Integer under this key.
		this.dataType = (Integer) this.getIntent().getSerializableExtra(
				"dataType");
	}

	private void initViews() {
		this.phoneEdit = (EditText) this.findViewById(R.id.et_phone);
		this.authcodeEdit = (EditText) this.findViewById(R.id.et_auth_code);
		this.passwordEdit = (EditText) this.findViewById(R.id.et_password);

		// data type 4: forgotten password flow
		if (this.dataType == 4) {
			((TextView) this.findViewById(R.id.navigate_title))
					.setText(R.string.forget_pwd);
			this.passwordEdit.setHint(R.string.new_assword_hint);
		}

		this.authCodeBtn = (Button) this.findViewById(R.id.btn_auth_code);
		this.authCodeBtn.setOnClickListener(this);

		this.findViewById(R.id.btn_commit).setOnClickListener(this);
		this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_auth_code:
			this.requestAuthCode();
			break;
		case R.id.btn_commit:
			this.doWork();
			break;
		}
	}

	private void requestAuthCode() {
		String phone = this.phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.phone_empty_alarm);
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.phone_invaild_alarm);
		} else {
			// 60 * 1000 ms in total with a 1000 ms tick, so the button counts down through 60
			// one-second steps.
			this.authCodeTimer = new AuthCodeTimer(60 * 1000, 1000,
					this.authCodeBtn);
			this.authCodeTimer.start();
			this.doGetAuthCode(phone);
		}
	}

	private void doGetAuthCode(String phone) {
		new GetAuthCodeTask(this, phone, this.dataType,
				null, new IResultListener<PlainModel>() {
					@Override
					public void onSuccess(PlainModel result) {
						ToastUtil.showShort(getApplicationContext(),
								R.string.authcode_success);
					}

					@Override
					public void onError(String errMsg) {
						// Cancelling only stops the ticks, and calling onFinish by hand applies
						// the timer's end-of-countdown handling now rather than after the rest of
						// the 60 seconds.
						if (authCodeTimer != null) {
							authCodeTimer.cancel();
							authCodeTimer.onFinish();
						}
					}
				}).execute();
	}

	/**
	 * Fields are checked in order and only the first failure is toasted, so an empty phone
	 * together with an empty password shows only the phone-empty alarm. The auth code and password
	 * are checked only for emptiness, not for format.
	 */
	private boolean isValid(String phone, String authCode, String password) {
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.phone_empty_alarm);
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.phone_invaild_alarm);
		} else if (TextUtils.isEmpty(authCode)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.authcode_empty_alarm);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.pwd_empty_alarm);
		} else {
			valid = true;
		}
		return valid;
	}

	private void doWork() {

		// All three values are trimmed, so input made only of spaces counts as empty in isValid.
		String phone = this.phoneEdit.getText().toString().trim();
		String authCode = this.authcodeEdit.getText().toString().trim();
		String password = this.passwordEdit.getText().toString().trim();

		if (this.isValid(phone, authCode, password)) {
			new UserRegisterTask(this, R.string.loading, phone,
					password, authCode, this.dataType,
					new IResultListener<PlainModel>() {
						@Override
						public void onSuccess(PlainModel result) {
							// data type 3: registration flow
							if (dataType == 3) {
								ToastUtil.showShort(getApplicationContext(),
										R.string.register_success);
							} else {
								ToastUtil.showShort(getApplicationContext(),
										R.string.reset_pwd_success);
							}
							// Leaves the screen only after success, so the form stays filled in
							// after an error.
							SystemUtil.goBack(RegisterActivity.this);
						}

						@Override
						public void onError(String errMsg) {

						}
					}).execute();
		}

	}

}
