/*
 * Settings screen offering the loan calculator, a store rating link, cache clearing, a version
 * check, feedback, about and logout. The current user is read once in onCreate; for a guest the
 * logout button is hidden and given no listener. Logout and cache clearing each ask for
 * confirmation in an LgAlertDialog and act only on the positive button. The version check is
 * handed to VersionCheckService with the showNoNeedUpdate flag set.
 */
package com.weldalor.huimengfun.ui.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.service.VersionCheckService;
import com.weldalor.huimengfun.ui.AboutActivtiy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SettingActivity extends BaseActivity implements OnClickListener {
	Button logoutBtn;
	HMFunApplication mApplication;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initData();
		initView();
	}

	private void initData() {
		mApplication = (HMFunApplication) getApplication();
		// The user is read only once, so a login that happens while this screen stays open does
		// not show the logout button until the screen is recreated.
		userInfo = mApplication.getCurUser();
	}

	private void initView() {
		logoutBtn = (Button) findViewById(R.id.btn_logout);
		if (userInfo == null) {
			logoutBtn.setVisibility(View.GONE);
		} else {
			logoutBtn.setOnClickListener(this);
		}
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.ll_house_loan).setOnClickListener(this);
		findViewById(R.id.ll_house_as_comment).setOnClickListener(this);
		findViewById(R.id.ll_clear_data).setOnClickListener(this);
		findViewById(R.id.ll_update_version).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.ll_feedback:
			SystemUtil.gotoActivity(this, FeedBackActivity.class, false);
			break;
		case R.id.ll_house_loan:
			SystemUtil.gotoActivity(this, LoanCalcActivity.class, false);
			break;
		case R.id.ll_house_as_comment:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// No store app on the device: there is nothing to open.
				e.printStackTrace();
			}
			break;
		case R.id.ll_clear_data:
			showClearDialog();
			break;
		case R.id.ll_update_version:
			checkVersion();
			break;
		case R.id.ll_about:
			SystemUtil.gotoActivity(this, AboutActivtiy.class, false);
			break;
		case R.id.btn_logout:
			logout();
			break;
		}
	}

	private void logout() {
		new LgAlertDialog(this)
				.setTitle(R.string.logout_confirm_title)
				.setMsg(R.string.logout_confirm_msg)
				.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any other button leaves the session as it is.
						if (which == Dialog.BUTTON_POSITIVE) {
							doLogout();
						}
					}
				}).show();
	}

	/**
	 * Clears the "cachedUser" preference flag and the in-memory user before opening the main UI,
	 * so screens opened afterwards see no logged-in user.
	 */
	private void doLogout() {
		mApplication.getSharePreferenceUtil().putBoolean("cachedUser", false);
		mApplication.setCurUser(null);
		BusinessUtil.openMainUI(this);
	}

	public void showClearDialog() {
		new LgAlertDialog(this)
				.setTitle(R.string.clear_cache_alarm_title)
				.setMsg(R.string.clear_cache_alarm_msg)
				.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							clearCacheData();
						}
					}
				}).show();
	}

	/**
	 * The cache is measured only to decide what to do and what to report. The method sums the
	 * top-level entries of the external cache directory, then clears ImageLoader's memory and disc
	 * caches rather than deleting that directory. For a subdirectory, File.length does not include
	 * its contents.
	 */
	public void clearCacheData() {
		long cacheSize = 0L;
		File cacheDir = getExternalCacheDir();
		// external storage may be unavailable
		File[] cachedFiles = cacheDir != null ? cacheDir.listFiles() : null;
		if (cachedFiles != null) {
			for (File cachedFile : cachedFiles) {
				cacheSize += cachedFile.length();
			}
		}

		// Zero covers an empty directory, missing external storage and an unreadable listing, and
		// in each of these cases nothing is cleared.
		if (cacheSize == 0L) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.no_cache_data);
		} else {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			// The size shown is the one measured before clearing, formatted by
			// CommonUtil.humanReadableByteCount.
			ToastUtil.showShort(
					getApplicationContext(),
					String.format(getString(R.string.clear_cache_data_success),
							CommonUtil.humanReadableByteCount(cacheSize, false)));
		}
	}

	private void checkVersion() {
		Intent intent = new Intent(getApplicationContext(),
				VersionCheckService.class);
		// The check itself runs in VersionCheckService; this screen only starts it with
		// "showNoNeedUpdate" set to true and gets nothing back.
		intent.putExtra("showNoNeedUpdate", true);
		startService(intent);
	}

}
