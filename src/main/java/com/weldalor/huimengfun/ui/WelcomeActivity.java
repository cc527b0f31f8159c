/*
 * Guide screen built from a ViewPager: four picture pages followed by a final page that holds the
 * start button, with a circle indicator bound to the pager. initViews makes every page once and
 * keeps them in a list. WelcomePagerAdapter then adds those same View objects to the pager and
 * removes them as the user pages. Pressing start stores the SHOW_WELCOME flag and opens
 * NewHomePageActivity.
 */
package com.weldalor.huimengfun.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.core.view.viewpager.CirclePageIndicator;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页。最后一页的按钮记下 showWelcome，之后启动页直接进入首页
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	/** 引导步骤图片，最后一页另用 item_welcome_final */
	private static final int[] STEP_PICS = { R.drawable.welcome1, R.drawable.welcome2,
			R.drawable.welcome3, R.drawable.welcome4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> pages = new ArrayList<View>();
		for (int pic : STEP_PICS) {
			// Inflated without a parent, so the page is attached only when the adapter adds it to
			// the pager.
			View step = inflater.inflate(R.layout.item_welcome_step, null);
			// Pages follow the order of STEP_PICS, one per drawable.
			step.setBackgroundResource(pic);
			pages.add(step);
		}
		View finalPage = inflater.inflate(R.layout.item_welcome_final, null);
		finalPage.findViewById(R.id.btn_start).setOnClickListener(this);
		// Added last, so it sits at index STEP_PICS.length, that is 4, which is getCount() - 1
		// with five pages; this is the page that holds the start button.
		pages.add(finalPage);

		ViewPager pager = (ViewPager) findViewById(R.id.vp_welcome);
		pager.setAdapter(new WelcomePagerAdapter(pages));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_welcome);
		// Bound after setAdapter, so the pager already has all five pages when the indicator
		// attaches.
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			// 引导只显示一次
			HMFunApplication.getInstance().getSharePreferenceUtil()
					.putBoolean(GlobalConstants.SHOW_WELCOME, true);
			SystemUtil.gotoActivity(this, NewHomePageActivity.class, true);
			break;
		}
	}

	private class WelcomePagerAdapter extends PagerAdapter {
		private List<View> pages;

		public WelcomePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position always maps to the same View instance, which is also returned as its
			// key; a view cannot have two parents, so the pager has to call destroyItem for a
			// position before it can add that page again.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same list entry that instantiateItem added for this position.
			container.removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			// Five pages (four steps and the final page); the list is not changed after the
			// adapter is made.
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key.
			return view == object;
		}
	}
}
