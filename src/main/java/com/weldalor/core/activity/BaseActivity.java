package com.weldalor.core.activity;

import android.app.Activity;

/**
 * 普通界面的基类
 */
public class BaseActivity extends Activity {
}
