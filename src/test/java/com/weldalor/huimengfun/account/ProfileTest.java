/*
 * Checks editing the profile on UserInfoActivity against the server data. After a login, the test
 * changes gender, birthday and birthplace with wheel dialogs, then answers the gallery and camera
 * requests through upload() and answerWithFile(), so that a cancelled crop is ignored and a
 * cropped photo becomes the avatar. Saving validates the email first, then writes every field to
 * the users table, where the test reads the stored row and compares the uploaded picture byte for
 * byte. Last, the new picture URL must appear on screen, in the application's current user and in
 * the cached user.
 */
package com.weldalor.huimengfun.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldalor.core.view.wheel.WheelView;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.MediaStoreStandIn;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.UserCacheUtil;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;
import com.weldalor.huimengfun.ui.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The profile: loaded from the server, edited with wheels and a cropped avatar, saved back. */
public class ProfileTest extends AccountDriver {

	/** Picks the upload dialog's item and answers the screen it asks for as that screen would. */
	private static IntentForResult upload(Activity screen, int item) {
		// The upload dialog is the latest alert dialog, and the item index chooses the source: 1
		// opens the gallery and 0 the camera, as the asserted actions show.
		click(screen, R.id.ll_upload_pic);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** A picker that writes its picture where the app asked (EXTRA_OUTPUT) and answers OK. */
	private static void answerWithFile(Activity screen, IntentForResult asked, byte[] picture) throws Exception {
		// The app chooses the output file through EXTRA_OUTPUT, so the picture is written to that
		// Uri's path before the result comes back with no data intent.
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), picture);
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	private static WheelView wheel(Dialog dialog, int id) {
		return (WheelView) dialog.findViewById(id);
	}

	/**
	 * The user row is changed before login so the profile arrives with a birthplace missing from
	 * the location list.
	 */
	@Test
	public void editTheProfileAndAvatarThenSave() throws Exception {
		// born in a province the server's location list doesn't hold
		JsonObject user = api().store.find("users", "member_id", "1");
		user.addProperty("province", "湖南");
		user.addProperty("city", "长沙");
		NewHomePageActivity home = startApp();
		login();
		MyAccountActivity account = openUserCentre(home);
		click(account, R.id.im_avatar);
		UserInfoActivity info = follow(account, UserInfoActivity.class);
		// The birthplace row gets its click listener only once the profile and the places have
		// loaded, so the wait covers both requests.
		waitFor("the profile and places", () -> info.findViewById(R.id.ll_birthplace).hasOnClickListeners());
		assertEquals("男", text(info, R.id.tv_gender));

		click(info, R.id.ll_gender);
		Dialog dialog = lastDialog();
		assertEquals("性别", text(dialog, R.id.tvWheelTitle));
		// Index 0 of the sex wheel is 女, which is saved as gender 0.
		wheel(dialog, R.id.wv_sex).setCurrentItem(0);
		press(dialog, R.id.btnWheelConfirm);
		assertEquals("女", text(info, R.id.tv_gender));

		click(info, R.id.ll_birthday);
		// The dialog fetched for gender is reused here, so the app shows every wheel in the same
		// dialog object. The asserted date shows index 90 on the year wheel giving 1990, index 4
		// giving month 05 and 19 giving day 20, so month and day count from zero.
		wheel(dialog, R.id.registerBirthdayWheelView1).setCurrentItem(90);
		wheel(dialog, R.id.registerBirthdayWheelView2).setCurrentItem(4);
		wheel(dialog, R.id.registerBirthdayWheelView3).setCurrentItem(19);
		press(dialog, R.id.btnWheelConfirm);
		assertEquals("1990-05-20", text(info, R.id.tv_birthday));

		// a birthplace not in the list: the wheel opens on the 5th province's 5th city; another province keeps the city in range
		assertEquals("湖南 长沙", text(info, R.id.tv_birthplace));
		click(info, R.id.ll_birthplace);
		// Confirming without turning a wheel stores the default selection, replacing the unknown
		// birthplace.
		press(dialog, R.id.btnWheelConfirm);
		assertEquals("四川 宜宾", text(info, R.id.tv_birthplace));
		click(info, R.id.ll_birthplace);
		// Index 3 of the province wheel is 广东, whose city at the kept position is 广州, the city
		// saved later.
		wheel(dialog, R.id.wv_provice).setCurrentItem(3);
		press(dialog, R.id.btnWheelConfirm);
		assertEquals("广东 广州", text(info, R.id.tv_birthplace));

		// a gallery picture goes to the crop, which is cancelled; then a photo, cropped
		IntentForResult pick = upload(info, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answers with a content Uri and the app passes that same Uri as the data of
		// its crop request.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// A cancelled crop must not change the avatar; the later byte check sees only the second
		// crop.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		MediaStoreStandIn.install();
		IntentForResult photo = upload(info, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		answerWithFile(info, photo, new byte[] { 1, 2, 3 });
		crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop works on the camera's output file, so the photo's EXTRA_OUTPUT Uri becomes the
		// crop's data.
		assertEquals(photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		byte[] cropped = { 9, 8, 7, 6 };
		// These bytes differ from the photo's, so the saved picture can be told apart from the
		// uncropped photo.
		answerWithFile(info, crop, cropped);

		type(info, R.id.et_nick_name, "小王");
		// An address with nothing after the at sign fails the email check, and nothing is saved.
		type(info, R.id.et_email, "wang@");
		click(info, R.id.btn_navigate_right);
		assertEquals("邮箱格式不正确", lastToast());
		type(info, R.id.et_email, "wang@example.com");
		ImageView avatar = (ImageView) info.findViewById(R.id.im_avatar);
		Drawable placeholder = avatar.getDrawable();
		click(info, R.id.btn_navigate_right);
		waitFor("save", info::isFinishing);
		assertEquals("个人资料修改成功", lastToast());

		JsonObject saved = null;
		for (JsonElement row : api().store.table("users")) {
			if (row.getAsJsonObject().get("member_id").getAsInt() == 1) {
				saved = row.getAsJsonObject();
			}
		}
		String pic = saved.get("headPic").getAsString();
		// The stored headPic is downloaded and must hold the cropped bytes exactly.
		assertArrayEquals(cropped, download(pic));
		assertEquals("小王", saved.get("nickName").getAsString());
		assertEquals("wang@example.com", saved.get("email").getAsString());
		assertEquals(0, saved.get("gender").getAsInt());
		assertEquals("1990-05-20", saved.get("birthday").getAsString());
		assertEquals("广州", saved.get("city").getAsString());
		waitFor("the new avatar", () -> avatar.getDrawable() != placeholder);
		assertEquals(pic, HMFunApplication.getInstance().getCurUser().getHeadPic());
		// The cached user must carry the same new picture URL as the in-memory user.
		assertEquals(pic, UserCacheUtil.loadCachedUser().getHeadPic());
	}
}
