/*
 * Counts down on a verification-code button: each tick disables the TextView and appends the whole
 * seconds left, and finishing restores the plain label and re-enables it.
 */
package com.weldalor.huimengfun.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

public class AuthCodeTimer extends CountDownTimer {
	private TextView authCodeText;

	public AuthCodeTimer(long millisInFuture, long countDownInterval,
			TextView authCodeText) {
		super(millisInFuture, countDownInterval);
		this.authCodeText = authCodeText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates the remaining time, so 59500 ms shows 59.
		authCodeText.setEnabled(false);
		authCodeText.setText(authCodeText.getResources().getString(
				R.string.get_vaidate_code)
				+ "("
				+ millisUntilFinished
				/ 1000
				+ ")");
	}

	@Override
	public void onFinish() {
		authCodeText.setText(R.string.get_vaidate_code);
		authCodeText.setEnabled(true);
	}

}
