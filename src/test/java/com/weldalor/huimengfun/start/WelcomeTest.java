/*
 * Walks the five-page welcome guide that the first start leads to, and checks its last-page
 * button. Before paging, the button cannot be found, so the pager is moved to index 4 before the
 * click. The click saves showWelcome, opens home with the default city 深圳 and finishes the guide.
 * A second splash launch then goes straight to home.
 */
package com.weldalor.huimengfun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.SplashActivity;
import com.weldalor.huimengfun.ui.WelcomeActivity;

import org.junit.Test;

/** 引导页: 最后一页的按钮记下 showWelcome 并进入首页, 下次启动不再引导 */
public class WelcomeTest extends UiDriver {

	@Test
	public void lastPageButtonOpensHomeAndNextStartSkipsGuide() {
		WelcomeActivity welcome = (WelcomeActivity) next(launch(SplashActivity.class));
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		assertEquals(5, guide.getAdapter().getCount());
		assertNull(welcome.findViewById(R.id.btn_start));
		guide.setCurrentItem(4);
		click(welcome, R.id.btn_start);
		assertTrue(HMFunApplication.getInstance().getSharePreferenceUtil().getBoolean("showWelcome", false));
		assertEquals("深圳", text(follow(welcome, NewHomePageActivity.class), R.id.tv_city));
		assertTrue(welcome.isFinishing());

		assertTrue(next(launch(SplashActivity.class)) instanceof NewHomePageActivity);
	}
}
