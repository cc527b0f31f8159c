package com.weldalor.core.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment / ViewPager 的界面的基类
 */
public class BaseActivityWithFragment extends FragmentActivity {
}
