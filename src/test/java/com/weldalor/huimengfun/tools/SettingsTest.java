/*
 * Opens settings through home, the account page and its right-hand button, and drives each entry
 * against the fake API. runVersionCheck takes the service start the app last requested and runs
 * VersionCheckService with that intent, because Robolectric only records the request. followUpdate
 * waits for the activity the check starts and launches it. setServerVersion edits the first row of
 * the versions table, so a test can choose between an update and none; the app's own version is 1.
 */
package com.weldalor.huimengfun.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.service.VersionCheckService;
import com.weldalor.huimengfun.ui.AboutActivtiy;
import com.weldalor.huimengfun.ui.SplashActivity;
import com.weldalor.huimengfun.ui.UpdateAppActivity;
import com.weldalor.huimengfun.ui.setting.FeedBackActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 设置页: 意见反馈, 检查更新 (及每次启动时的静默检查), 关于, 清除缓存, 评分 */
public class SettingsTest extends UiDriver {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 首页"我的" → 账户页右上角 → 设置 */
	private static SettingActivity openSettings() {
		MyAccountActivity account = openUserCentre(startApp());
		click(account, R.id.btn_navigate_right);
		return follow(account, SettingActivity.class);
	}

	/** 如系统一样运行刚被请求启动的版本检查服务 */
	private static ServiceController<VersionCheckService> runVersionCheck() {
		// Taking the request consumes it, so each call needs a new start request from the app.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(VersionCheckService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) calls onStartCommand with flags 0 and startId 1.
		return Robolectric.buildService(VersionCheckService.class, started).create().startCommand(0, 1);
	}

	private static UpdateAppActivity followUpdate() {
		Intent[] next = new Intent[1];
		// A lambda cannot assign a local variable, so the intent is kept in a one-element array;
		// each poll also consumes the recorded start.
		waitFor("update screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(UpdateAppActivity.class.getName(), next[0].getComponent().getClassName());
		return launch(UpdateAppActivity.class, next[0]);
	}

	private static void setServerVersion(String version) {
		api().store.table("versions").get(0).getAsJsonObject().addProperty("version", version);
	}

	@Test
	public void feedbackIsCheckedAndStored() {
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_feedback);
		FeedBackActivity feedback = follow(settings, FeedBackActivity.class);
		click(feedback, R.id.btn_navigate_right);
		assertEquals("请输入反馈内容", lastToast());
		// 121 copies of 好 is one character over the 120 limit.
		type(feedback, R.id.et_feedback, new String(new char[121]).replace('\0', '好'));
		click(feedback, R.id.btn_navigate_right);
		assertEquals("反馈内容不能超过120个字", lastToast());
		// 去掉首尾空格后正好 120 字
		String content = new String(new char[15]).replace("\0", "地图找房很好用，");
		type(feedback, R.id.et_feedback, "  " + content + "  ");
		click(feedback, R.id.btn_navigate_right);
		assertEquals("请输入邮箱", lastToast());
		// An address with no dot after the @ is rejected.
		type(feedback, R.id.et_email, "wang@example");
		click(feedback, R.id.btn_navigate_right);
		assertEquals("邮箱格式不正确", lastToast());
		// None of the rejected submits reached the API.
		assertEquals(0, api().store.table("feedback").size());

		type(feedback, R.id.et_email, "wang@example.com");
		click(feedback, R.id.btn_navigate_right);
		// The screen finishes once the feedback has been sent, so this wait marks completion.
		waitFor("feedback sent", feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", lastToast());
		JsonObject row = api().store.table("feedback").get(0).getAsJsonObject();
		// The stored content is the trimmed text, without the surrounding spaces.
		assertEquals(content, row.get("content").getAsString());
		assertEquals("wang@example.com", row.get("email").getAsString());
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_update_version);
		// The default versions row is newer than 1, so the check starts UpdateAppActivity.
		runVersionCheck();
		UpdateAppActivity update = followUpdate();
		Dialog dialog = lastDialog();
		assertEquals("发现新版本2", text(dialog, R.id.tvLgAlertDialogTitle));
		assertEquals("1. 新增地图找房\n2. 修复已知问题", text(dialog, R.id.tvLgAlertDialogMsg));
		// 返回键关不掉更新提示
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		// 设备上: 本应用以某签名安装, 下载下来的包被认作同名同签名的包
		File apk = new File(HMFunApplication.appDataDir + "/apk/kdtf_lasted.apk");
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		Signature[] key = { new Signature("3082010a") };
		pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = key;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app().getPackageName();
		archive.signatures = key;
		// setPackageArchiveInfo makes the package manager report this archive for the download
		// path; without it, as in the next test, the download is dropped.
		pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		dialog.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		waitFor("download", update::isFinishing);
		// A ProgressDialog was shown while the file downloaded.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		assertEquals("下载完成", lastToast());
		assertEquals("HMFun update package 2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Installing goes through an ACTION_VIEW intent on the downloaded file, typed as an
		// Android package archive.
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadThatIsNoPackageOfThisAppIsDropped() {
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_update_version);
		runVersionCheck();
		UpdateAppActivity update = followUpdate();
		// No package info is registered for the download path here, so the file counts as no
		// package of this app: it fails with a toast, is deleted and is never installed.
		lastDialog().findViewById(R.id.btnLgAlertDialogPositive).performClick();
		waitFor("download", update::isFinishing);
		assertEquals("下载失败", lastToast());
		assertFalse(new File(HMFunApplication.appDataDir + "/apk/kdtf_lasted.apk").exists());
		assertNull(shadowOf(update).getNextStartedActivity());
	}

	@Test
	public void noUpdateIsToldOnlyWhenAsked() {
		setServerVersion("1");
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_update_version);
		ServiceController<VersionCheckService> service = runVersionCheck();
		// When asked from settings, the no-update case toasts 已是最新版本 and the service stops itself.
		waitFor("no-update message", () -> "已是最新版本".equals(lastToast()));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// 系统杀掉后重启的服务没有 intent: 检查照样静默结束
		ShadowToast.reset();
		VersionCheckService restarted = Robolectric.buildService(VersionCheckService.class).create().get();
		// The null intent is what onStartCommand gets when the system restarts the service.
		restarted.onStartCommand(null, 0, 2);
		waitFor("restarted check", () -> shadowOf(restarted).isStoppedBySelf());
		// After the reset a null lastToast means nothing was toasted.
		assertNull(lastToast());

		// 再次启动 app: 启动页静默检查, 无更新时什么也不说
		ShadowToast.reset();
		Activity home = next(launch(SplashActivity.class));
		assertEquals("NewHomePageActivity", home.getClass().getSimpleName());
		ServiceController<VersionCheckService> quiet = runVersionCheck();
		waitFor("quiet check", () -> shadowOf(quiet.get()).isStoppedBySelf());
		assertNull(lastToast());
		// The silent check at start opens no update screen when the versions match.
		assertNull(shadowOf(app()).getNextStartedActivity());

		// 服务器有新版本时, 启动时的检查打开更新提示
		setServerVersion("2");
		next(launch(SplashActivity.class));
		runVersionCheck();
		followUpdate();
		assertEquals("发现新版本2", text(lastDialog(), R.id.tvLgAlertDialogTitle));
	}

	@Test
	public void aboutShowsVersion() {
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_about);
		AboutActivtiy about = follow(settings, AboutActivtiy.class);
		assertEquals("当前版本：1", text(about, R.id.tv_current_version));
	}

	@Test
	public void clearCacheFreesImageCache() {
		// 图片加载器是进程里的单例, 在这里活过了前面测试的设备 (每个测试的外部存储不同):
		// 像新进程里一样, 按应用的缓存配置在本设备的缓存目录上重建
		ImageLoader.getInstance().destroy();
		// The disc cache sits on this run's external cache dir, so the size measured below covers
		// only images cached in this test.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app())
				.discCache(new UnlimitedDiscCache(app().getExternalCacheDir()))
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build())
				.build());
		// 设计师用户有头像: 账户页把它载入图片缓存
		login("13800000002", "123456");
		SettingActivity settings = openSettings();
		File cacheDir = app().getExternalCacheDir();
		// Waiting for the memory cache ensures the avatar has loaded before the disk files are
		// summed.
		waitFor("avatar cached", () -> !ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		long size = 0;
		for (File f : cacheDir.listFiles()) {
			size += f.length();
		}
		// The cached avatar is small, between 1 and 1023 bytes.
		assertTrue(size > 0 && size < 1024);

		click(settings, R.id.ll_clear_data);
		Dialog dialog = lastDialog();
		assertEquals("确定要清除图片缓存吗？", text(dialog, R.id.tvLgAlertDialogMsg));
		dialog.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		// The toast reports the freed size in bytes; 512 bytes, for example, would read 已清除缓存512
		// B.
		assertEquals("已清除缓存" + size + " B", lastToast());
		assertEquals(0, cacheDir.listFiles().length);
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		click(settings, R.id.ll_clear_data);
		lastDialog().findViewById(R.id.btnLgAlertDialogPositive).performClick();
		// With nothing cached, a second clear reports 暂无缓存数据.
		assertEquals("暂无缓存数据", lastToast());
	}

	@Test
	public void rateOpensMarket() {
		SettingActivity settings = openSettings();
		click(settings, R.id.ll_house_as_comment);
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.weldalor.huimengfun", market.getDataString());
		// FLAG_ACTIVITY_NEW_TASK opens the market in its own task.
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// 没有应用市场的手机: 什么也不打开, 设置页还在
		shadowOf(app()).checkActivities(true);
		click(settings, R.id.ll_house_as_comment);
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(settings.isFinishing());
	}
}
