/*
 * Shows and edits the signed-in user's profile: text fields, three wheel pickers that share one
 * bottom dialog, and an avatar taken by camera or picked from the gallery and then cropped.
 * onCreate loads the server profile by the cached member id, and only a non-null result enables
 * saving and the gender and birthday rows. A second task then loads locations and enables the
 * birthplace row only when provinces come back, so each wheel exists before its row can be
 * clicked. curUser is the working copy that wheel dismissals and saveUserInfo write into. A
 * successful crop into cutPic marks the avatar for upload on the next save.
 */
package com.weldalor.huimengfun.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.util.RegexUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.wheel.BirthPlaceWheel;
import com.weldalor.core.view.wheel.BirthdayWheel;
import com.weldalor.core.view.wheel.SexWheel;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.common.util.UserCacheUtil;
import com.weldalor.huimengfun.model.LocateCity;
import com.weldalor.huimengfun.model.LocateCollection;
import com.weldalor.huimengfun.model.PicModel;
import com.weldalor.huimengfun.model.Provice;
import com.weldalor.huimengfun.model.UserExtendInfo;
import com.weldalor.huimengfun.model.UserForUpdate;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.GetAllLocationTask;
import com.weldalor.huimengfun.task.GetUserInfoTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.SaveUserInfoTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UserInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes for the crop, camera and gallery activities, told apart in onActivityResult.
	 */
	private static final int RQ_CUT = 0x11;
	private static final int RQ_PHOTO = 0x7;
	private static final int RQ_PICK = 0xb;
	private List<Provice> proviceList;
	
	/**
	 * The app-level cached user, used here only for its member id when loading the server copy.
	 */
	private UserInfo localUser;
	/**
	 * Copy of the server result, null until that load succeeds, and every edit path writes into it
	 * before saving.
	 */
	private UserExtendInfo curUser;
	
	private ImageView avatarImg;

	/**
	 * Set only by a successful crop and cleared only after a successful save, so a crop stays
	 * pending until it has been saved.
	 */
	private boolean needUpdateHead = false;
	/**
	 * Fixed files in the app's external files dir: the camera writes into cameraPic and the crop
	 * writes into cutPic, whose path is the one uploaded.
	 */
	private File cameraPic;
	private File cutPic;
	private EditText nickNameEdit;
	private EditText emailEdit;
	private EditText monthEarnEdit;
	private TextView genderText;
	private TextView birthdayText;
	private TextView birthplaceText;
	
	private BirthdayWheel birthdayWheel;
	private SexWheel sexWheel;
	private BirthPlaceWheel birthPlaceWheel;
	private View vDialogBg;
	private Dialog mDialog;
	/**
	 * View id of the row whose wheel the dialog holds, and the dismiss listener switches on it to
	 * know which field to update.
	 */
	private int currentShowingWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userinfo);
		this.initData();
		this.initViews();
		
		new GetUserInfoTask(this, R.string.loading, this.localUser.getMember_id(), new IResultListener<UserExtendInfo>() {
			@Override
			public void onSuccess(UserExtendInfo result) {
				if(result != null){
					// Save is wired only here, so it cannot be pressed before curUser exists.
					findViewById(R.id.btn_navigate_right).setOnClickListener(UserInfoActivity.this);
					curUser = new UserExtendInfo(result);
					refreshServerUserData(result);
					
					sexWheel = new SexWheel(UserInfoActivity.this, result.getGender());
					findViewById(R.id.ll_gender).setOnClickListener(UserInfoActivity.this);
					
					// The birthday is parsed with the same yyyy-MM-dd pattern that the dismiss
					// handler uses to write it back.
					birthdayWheel = new BirthdayWheel(UserInfoActivity.this, CommonUtil.convertStr2Date(result.getBirthday(), "yyyy-MM-dd"));
					findViewById(R.id.ll_birthday).setOnClickListener(UserInfoActivity.this);
					
					new GetAllLocationTask(UserInfoActivity.this, new IResultListener<LocateCollection>() {
						
						@Override
						public void onSuccess(LocateCollection result) {
							UserInfoActivity.this.proviceList = (result == null ? null : result.getProvices());
							// With a null result or an empty province list, the birthplace row
							// gets no listener and stays inert.
							if(proviceList != null && proviceList.size() > 0){
								// The wheel starts on the user's current province, city and their
								// ids.
								birthPlaceWheel = new BirthPlaceWheel(UserInfoActivity.this, UserInfoActivity.this.proviceList, new LocateCity(curUser.getProvince(), curUser.getCity(), curUser.getPid(), curUser.getCid()));
								findViewById(R.id.ll_birthplace).setOnClickListener(UserInfoActivity.this);
							}
						}
						
						@Override
						public void onError(String errMsg) {}
					}).execute();
				}
			}
			
			@Override
			public void onError(String errMsg) {}
		}).execute();
	}

	private void initData() {
		File dir = this.getExternalFilesDir("headCache");
		this.cameraPic = new File(dir, "headPhto.jpg");
		this.cutPic = new File(dir, "cutPic.jpg");
		this.localUser = HMFunApplication.getInstance().getCurUser();
	}
	
	private void initAvatarImg(String imageUrl){
		if(!TextUtils.isEmpty(imageUrl)){
			HMImageLoader.loadImage(imageUrl, this.avatarImg);
		}
	}
	
	/**
	 * Each text field is filled only when its value is non-empty, otherwise the layout's content
	 * stays.
	 */
	private void refreshServerUserData(UserExtendInfo user) {
		
		this.initAvatarImg(user.getHeadPic());
		
		if(!TextUtils.isEmpty(user.getNickName())){
			this.nickNameEdit.setText(user.getNickName());
		}
		
		if(!TextUtils.isEmpty(user.getEmail())){
			this.emailEdit.setText(user.getEmail());
		}
		
		if(!TextUtils.isEmpty(user.getMonthEarn())){
			this.monthEarnEdit.setText(user.getMonthEarn());
		}
		
		// These TextViews are looked up here rather than in initViews, which still sets them
		// before any wheel row is given a listener.
		this.genderText = (TextView) this.findViewById(R.id.tv_gender);
		// gender 1 is male
		this.genderText.setText(user.getGender() == 1 ? R.string.male : R.string.female);
		
		this.birthdayText = (TextView) this.findViewById(R.id.tv_birthday);
		this.birthplaceText = (TextView) this.findViewById(R.id.tv_birthplace);
		
		if(!TextUtils.isEmpty(user.getBirthday())){
			this.birthdayText.setText(user.getBirthday());
		}
		
		if(!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity())){
			// Joined as province, one space, city, then passed through
			// BusinessUtil.getSpecialCity, the same format used after picking a birthplace.
			this.birthplaceText.setText(BusinessUtil.getSpecialCity(new StringBuilder(user.getProvince()).append(" ").append(user.getCity()).toString()));
		}
	}

	private void initViews() {
		this.avatarImg = (ImageView) this.findViewById(R.id.im_avatar);
		this.nickNameEdit = (EditText) this.findViewById(R.id.et_nick_name);
		this.emailEdit = (EditText) this.findViewById(R.id.et_email);
		this.monthEarnEdit = (EditText) this.findViewById(R.id.et_month_earn);
		
		this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		this.findViewById(R.id.ll_upload_pic).setOnClickListener(this);

		this.initWheelDialog();
	}
	
	private void initWheelDialog(){
		
		// One dialog serves all three wheels, and showWheelDialog swaps its content.
		this.vDialogBg = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.user_wheel_content, null);
		this.vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);
		
		this.mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		this.mDialog.setContentView(this.vDialogBg);
		this.mDialog.getWindow().setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// 95% of screen width, so 1080 px gives 1026 px.
		int width = (int) (dm.widthPixels * 0.95F);
		this.mDialog.getWindow().setLayout(width,
				LayoutParams.WRAP_CONTENT);
		// The commit happens in the dismiss listener, so closing by an outside touch stores the
		// shown wheel's value just as the confirm button does.
		this.mDialog.setCanceledOnTouchOutside(true);

		this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (currentShowingWheel) {
				case R.id.ll_gender:
					// gender 0 is female
					genderText.setText(sexWheel.getIntSex() == 0 ? R.string.female : R.string.male);
					curUser.setGender(sexWheel.getIntSex());
					break;
				case R.id.ll_birthday:
					String dateStr = CommonUtil.convertDate2Str(birthdayWheel.getDate(), "yyyy-MM-dd");
					birthdayText.setText(dateStr);
					curUser.setBirthday(dateStr);
					break;
				case R.id.ll_birthplace:
					LocateCity birthPlace = birthPlaceWheel.getSelectCity();
					birthplaceText.setText(BusinessUtil.getSpecialCity(new StringBuilder(birthPlace.getProvice()).append(" ").append(birthPlace.getCity()).toString()));
					// Both the ids and the names are copied, because the save sends the ids while
					// the screen shows the names.
					curUser.setCid(birthPlace.getCid());
					curUser.setPid(birthPlace.getPid());
					curUser.setProvince(birthPlace.getProvice());
					curUser.setCity(birthPlace.getCity());
					break;
				}
			}
		});
	}
	
	private void showWheelDialog(View v){
		LinearLayout llContent = (LinearLayout)vDialogBg.findViewById(R.id.llWheelBg);
		// One container holds whichever wheel is showing, so the previous wheel's view is removed
		// before the next one is added.
		llContent.removeAllViews();
		// Set before show so the dismiss listener updates the field that was actually shown.
		this.currentShowingWheel = v.getId();
		String wheelTitle = null;
		switch (v.getId()) {
		case R.id.ll_gender:
			wheelTitle = "性别";
			llContent.addView(sexWheel.getView());
			break;
			
		case R.id.ll_birthday:
			wheelTitle = "出生日期";
			llContent.addView(birthdayWheel.getView());
			break;
			
		case R.id.ll_birthplace:
			wheelTitle = "出生地";
			llContent.addView(birthPlaceWheel.getView());
			break;
		}
		TextView tvWheelTitle = (TextView)vDialogBg.findViewById(R.id.tvWheelTitle);
		tvWheelTitle.setText(wheelTitle);
		this.mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			saveUserInfo();
			break;

		case R.id.ll_upload_pic:
			showDialog();
			break;
			
		case R.id.ll_gender:
		case R.id.ll_birthday:
		case R.id.ll_birthplace:
			showWheelDialog(v);
			break;
		case R.id.btnWheelConfirm:
			// Only dismisses the dialog; the dismiss listener commits the value.
			this.mDialog.dismiss();
			break;
		}
	}

	private void saveUserInfo() {
		
		String email = this.emailEdit.getEditableText().toString().trim();
		
		// An empty email is allowed, and only a non-empty one must pass validateEmail.
		if(!TextUtils.isEmpty(email) && !RegexUtil.validateEmail(email)){
			ToastUtil.showShort(getApplicationContext(), R.string.email_invaild);
		} else {
			// A null path means the avatar is left as it is, and cutPic is sent only after a
			// successful crop that has not yet been saved.
			String headPicPath = this.needUpdateHead ? this.cutPic.getAbsolutePath() : null;

			String nickName = this.nickNameEdit.getEditableText().toString().trim();
			String monthEarnStr = monthEarnEdit.getEditableText().toString().trim();
			this.curUser.setNickName(nickName);
			this.curUser.setEmail(email);
			this.curUser.setMonthEarn(monthEarnStr);
			
			// Gender, birthday and the place ids come from curUser, as last set by the wheel
			// dismissals.
			UserForUpdate update = new UserForUpdate(this.curUser.getMember_id(), headPicPath, nickName, email, curUser.getGender(), curUser.getBirthday(), curUser.getPid(), curUser.getCid(), monthEarnStr);
			new SaveUserInfoTask(this, R.string.loading, update, new IResultListener<PicModel>() {
				@Override
				public void onSuccess(PicModel result) {
					needUpdateHead = false;
					// The server's new picture URL replaces the cached head picture and reloads
					// the avatar view.
					if(result != null && !TextUtils.isEmpty(result.getPic())){
						curUser.setHeadPic(result.getPic());
						initAvatarImg(result.getPic());
					}
					// The in-memory user is set first, so a failed cache write only loses the
					// disk copy. The failure is only logged, and the success toast and navigation
					// still happen.
					HMFunApplication.getInstance().setCurUser(curUser);
					try{
						UserCacheUtil.saveCachedUser(curUser);
					} catch (IOException e){
						CorePreferences.ERROR("update " + curUser.getPhone() + " user info error!");
					}
					ToastUtil.showShort(getApplicationContext(), R.string.update_userinfo_success);
					SystemUtil.goBack(UserInfoActivity.this);
				}
				
				@Override
				public void onError(String errMsg) {}
			}).execute();
		}
	}


	public void showDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle(null).setItems(R.array.user_upload_heads, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 takes a photo and item 1 picks from the gallery, following the order of
				// the user_upload_heads array.
				switch (which) {
				case 0:
					goTakePhoto();
					break;
				case 1:
					goPickPic();
					break;
				}
			}
		}).show();
	}

	private void goPickPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		this.startActivityForResult(intent, RQ_PICK);
	}

	private void goTakePhoto() {
		// 调用照相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image into cameraPic instead of the result Intent, which is
		// why the camera branch of onActivityResult reads that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(this.cameraPic));
		this.startActivityForResult(intent, RQ_PHOTO);
	}

	public void goCutPic(Uri picUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		// 进行修剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 尺寸
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// With return-data false and EXTRA_OUTPUT set, the crop result comes back as the cutPic
		// file, not as a bitmap inside the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(this.cutPic));
		this.startActivityForResult(intent, RQ_CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Photo and crop results are matched first. A gallery pick that carries data goes to
		// cropping via its Uri; cancelled results do nothing.
		if (requestCode == RQ_PHOTO && resultCode == Activity.RESULT_OK) {
			// A camera result carries no image data, so the crop starts from the file the camera
			// wrote.
			goCutPic(Uri.fromFile(this.cameraPic));
		} else if (requestCode == RQ_CUT && resultCode == Activity.RESULT_OK) {
			// Only marks the crop as ready; the upload waits until the user saves.
			this.needUpdateHead = true;
		} else if (requestCode == RQ_PICK && resultCode == Activity.RESULT_OK && data != null) {
			goCutPic(data.getData());
		}
	}

}
