package com.weldalor.huimengfun.publish;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.second.MyReleaseActivtiy;
import com.weldalor.huimengfun.ui.user.second.MySecondHouseActivtiy;
import com.weldalor.huimengfun.ui.user.second.PublishHouseActivtiy;

import org.junit.Test;

/** 我的二手房: 首页 → 用户中心 → 我的二手房, 再到我的发布 / 发布房源 */
public class MySecondHouseTest extends UiDriver {

	/** 首页 → 用户中心 → 我的二手房 (先登录) */
	static MySecondHouseActivtiy openHub() {
		login();
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.second_house_layout);
		return follow(account, MySecondHouseActivtiy.class);
	}

	@Test
	public void hubOpensMyReleasesAndPublish() {
		MySecondHouseActivtiy hub = openHub();
		click(hub, R.id.my_release_layout);
		follow(hub, MyReleaseActivtiy.class);
		click(hub, R.id.publishing_houses_layout);
		follow(hub, PublishHouseActivtiy.class);
	}

	@Test
	public void withoutLoginTheHubAsksToLogIn() {
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.second_house_layout);
		follow(account, LoginActivity.class);
	}
}
