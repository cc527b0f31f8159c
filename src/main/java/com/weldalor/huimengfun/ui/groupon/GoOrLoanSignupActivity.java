/*
 * Signup form for a renovation deal (`signType` 1) or a loan (`signType` 2) that collects a phone
 * number, an SMS verification code and a name. `initData` reads `grouponId` and `signType` from
 * intent extras before `initViews`, which picks the title from `signType`. Requesting a code
 * validates the phone, starts a countdown on the code button and sends `GetAuthCodeTask`; if that
 * fails, the countdown is stopped and the button reset. Submitting validates the phone and code
 * and then runs `GoOrLoanSignupTask`. On success it broadcasts an update for type 1 and goes back.
 * The right navigation button opens an intro dialog.
 */
package com.weldalor.huimengfun.ui.groupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.weldalor.huimengfun.task.GoOrLoanSignupTask;
import com.weldalor.huimengfun.task.IResultListener;

/**
 * 一件装修报名页或找贷款报名页
 */
public class GoOrLoanSignupActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText authcodeEdit;
	private EditText nameEdit;
	private Button authCodeBtn;
	
	/**
	 * Sent as a string with the code request and as-is with the signup, and also put into the
	 * success broadcast.
	 */
	private Integer grouponId;
	//添加类型：一件装修（1），找贷款（2）
	private Integer signType;
	/**
	 * Holds the latest countdown; it is replaced on each code request and cancelled on request
	 * failure and in `onDestroy`.
	 */
	private AuthCodeTimer authCodeTimer;
	//活动介绍窗口
	private android.app.AlertDialog groupDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon_signup);
		initData();
		initViews();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running countdown would keep ticking on the closed screen's button.
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
		}
	}
	
	private void initData() {
		grouponId = (Integer) getIntent().getSerializableExtra("grouponId");
		signType = (Integer) getIntent().getSerializableExtra("signType");
	}
	
	private void initViews() {
		// Only type 2 changes the title; any other value keeps the layout's title.
		if(signType ==2){
			((TextView) findViewById(R.id.navigate_title)).setText(R.string.loan_signup);
		}
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		authcodeEdit = (EditText) findViewById(R.id.et_auth_code);
		nameEdit = (EditText) findViewById(R.id.et_name);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setOnClickListener(this);
		authCodeBtn = (Button) findViewById(R.id.btn_auth_code);
		authCodeBtn.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_navigate_left:
				SystemUtil.goBack(this);
				break;
			
			case R.id.btn_navigate_right:
				showGroupAlert();
				break;
				
			case R.id.btn_auth_code:
				requestAuthCode();
				break;
			
			case R.id.btn_commit:
				doCommit();
				break;
		}
		
	}

	private void requestAuthCode() {
		// Trimmed so surrounding spaces neither count as content nor fail the phone regex.
		String phone = phoneEdit.getText().toString().trim();
		
		//验证vaildPhone
		if(TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
		} else if(!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
		} else {
			// Counts 60000 ms in 1000 ms steps on `authCodeBtn`, and starts before the request so
			// the button reacts immediately.
			authCodeTimer = new AuthCodeTimer(60000, 1000, authCodeBtn);
			authCodeTimer.start();
			doGetAuthCode(phone);
		}
	}
	
	//发送验证码给用户
	private void doGetAuthCode(String phone) {
		// The task receives the phone, `signType` and the groupon id as a string.
		new GetAuthCodeTask(this, phone,signType,String.valueOf(grouponId), new IResultListener<PlainModel>() {

			@Override
			public void onSuccess(PlainModel result) {
				ToastUtil.showShort(getApplicationContext(), R.string.authcode_success);
				
			}

			@Override
			public void onError(String errMsg) {
				if(authCodeTimer != null) {
					// 重置验证码按钮状态
					authCodeTimer.cancel();
					// `cancel` stops further ticks, and `onFinish` is then called directly so the
					// reset happens now rather than when the 60 seconds would have run out.
					authCodeTimer.onFinish();
				}
			}
		}).execute();
		
	}
	
	//判断填写的表单信息
	private boolean isValid(String phone, String authCode) {
		
		//验证vaildPhone
		if(TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
		} else if(!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
		} else if(TextUtils.isEmpty(authCode)) {
			//验证authCode
			ToastUtil.showShort(getApplicationContext(), R.string.authcode_empty_alarm);
		} else
			return true;
		
		// Reached only after one check failed and showed its toast; checks run in order (empty
		// phone, phone format, empty code), so only the first failure is reported. The name is not
		// checked.
		return false;
	}
	
	// 提交报名
	private void doCommit() {
		String phone = phoneEdit.getEditableText().toString().trim();
		String authCode = authcodeEdit.getText().toString().trim();
		// The name is sent as typed after trimming and may be empty.
		String name = nameEdit.getEditableText().toString().trim();
		
		if(isValid(phone, authCode)) {
			new GoOrLoanSignupTask(this, R.string.loading, grouponId, phone,signType,2, authCode,name, new IResultListener<PlainModel>() {

				@Override
				public void onSuccess(PlainModel result) {
					ToastUtil.showShort(getApplicationContext(), R.string.signup_success);
					
					//假如是一件装修的添加，发送更新广播
					if(signType ==1){
						// Receivers registered for this action learn which groupon was signed up
						// through the "grouponId" extra.
						Intent intent = new Intent("com.weldalor.huimengfun.grouponSignup");
						intent.putExtra("grouponId", grouponId);
						sendBroadcast(intent);
					}					
					// Leaves the screen only after success; on error nothing happens and the form
					// stays filled.
					SystemUtil.goBack(GoOrLoanSignupActivity.this);
				}

				@Override
				public void onError(String errMsg) {
					
				}
			
			}).execute();
		}
	}
	
	// 展示活动介绍
		private void showGroupAlert(){
			// 得到屏幕宽，设置对话框宽度
			
			groupDialog = new android.app.AlertDialog.Builder(this).create();
			// `show` comes before `setContentView` on the window, because the dialog installs its
			// own layout when first shown and would replace content set earlier.
			groupDialog.show();
			groupDialog.getWindow().setContentView(R.layout.activity_group_dialog);
			
			DisplayMetrics d = getResources().getDisplayMetrics();
			// For example, a screen 1080 px wide gives 1080 × 0.88 = 950.4, truncated to 950 px.
			int width =  (int) (d.widthPixels * 0.88f); // 宽度为屏幕宽度的0.88
			groupDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Outside touches do not dismiss the dialog; the `know_text` view's listener below
			// closes it.
			groupDialog.setCanceledOnTouchOutside(false);
			
			//设置活动介绍图片
			groupDialog.getWindow().findViewById(R.id.img).setBackgroundResource(R.drawable.group_notify_img);
			
			groupDialog.getWindow().findViewById(R.id.know_text).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					groupDialog.cancel();
					
				}
			});
			
		}
	
	
}
