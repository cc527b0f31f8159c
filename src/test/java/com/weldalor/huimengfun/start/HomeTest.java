/*
 * Starts the app located in 广州 and checks the home screen: its city label, a two-page banner with
 * a circle indicator, a guide overlay that needs two taps, and one screen for each entry. Closing
 * the guide saves guideHome in shared preferences. ids and screens are parallel arrays walked by
 * index, so each button must sit at the same position as the activity it should open. The final
 * check starts the app again to see that the saved flag keeps the guide hidden.
 */
package com.weldalor.huimengfun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weldalor.core.view.viewpager.CirclePageIndicator;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.designer.DesignerRankingActivity;
import com.weldalor.huimengfun.ui.groupon.GrouponListActivity;
import com.weldalor.huimengfun.ui.loan.SmallLoanActivtiy;
import com.weldalor.huimengfun.ui.newhouse.NearNewHouseActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchActivity;
import com.weldalor.huimengfun.ui.second.SecondListAcitiy;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.MyFavBrowserActivity;

import org.junit.Test;

/** 首页: 城市、广告图、两步引导, 每个入口打开它的界面 */
public class HomeTest extends UiDriver {

	@Test
	public void homeShowsCityBannerGuideAndOpensEveryEntry() {
		locateAt("广州市", "23.120049", "113.30765");
		NewHomePageActivity home = startApp();
		assertEquals("广州", text(home, R.id.tv_city));
		ViewPager banner = (ViewPager) home.findViewById(R.id.home_view_page);
		assertEquals(2, banner.getAdapter().getCount());
		assertTrue(home.findViewById(R.id.cpi_house_detail_gallery) instanceof CirclePageIndicator);

		// 引导: 第一下换第二张图, 第二下关闭并记下
		View guide = home.findViewById(R.id.rl_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		click(home, R.id.rl_guide);
		// The first tap only swaps the guide image; the overlay stays visible.
		assertEquals(View.VISIBLE, guide.getVisibility());
		click(home, R.id.rl_guide);
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(HMFunApplication.getInstance().getSharePreferenceUtil().getBoolean("guideHome", false));

		// The fifth and sixth ids, rl_new_house_search and but_search, both lead to
		// NewHouseSearchActivity, which is why that class appears twice in screens.
		int[] ids = { R.id.rl_new_house, R.id.rl_sec_house, R.id.rl_nearby_house, R.id.rl_buy_house_tool,
				R.id.rl_new_house_search, R.id.but_search, R.id.rl_small_loan, R.id.rl_designer, R.id.rl_group_buying,
				R.id.rl_favorite, R.id.btn_user_center };
		Class<?>[] screens = { NewHouseListActivity.class, SecondListAcitiy.class, NearNewHouseActivity.class,
				LoanCalcActivity.class, NewHouseSearchActivity.class, NewHouseSearchActivity.class,
				SmallLoanActivtiy.class, DesignerRankingActivity.class, GrouponListActivity.class,
				MyFavBrowserActivity.class, MyAccountActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			// asSubclass turns Class<?> into the Class<? extends Activity> that follow takes, and
			// throws ClassCastException if an entry is not an activity.
			Activity screen = follow(home, screens[i].asSubclass(Activity.class));
			// isShown is true only if the decor view and all its ancestors are visible and
			// attached, so this checks that the launched screen really came up.
			assertTrue(screen.getWindow().getDecorView().isShown());
		}

		// 下次启动不再引导
		assertEquals(View.GONE, startApp().findViewById(R.id.rl_guide).getVisibility());
	}
}
