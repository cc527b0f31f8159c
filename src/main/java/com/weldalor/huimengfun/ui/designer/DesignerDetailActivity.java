/*
 * Shows one designer's profile, fetched by id for the current city and user, and lets the user
 * follow or unfollow the designer, call the designer's phone and open any of the designer's work
 * sets. onCreate reads the id, city and user, binds the views, registers a login receiver and
 * starts the detail task. The task's result lands in designerDetail, and refreshDetailData copies
 * it into the views. originStatus keeps the follow state as loaded and followStatus keeps the
 * state after local toggles. Leaving with back broadcasts a followChange only when the two differ.
 */
package com.weldalor.huimengfun.ui.designer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.DesignerWorkAdapter;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.DesignerDetailInfo;
import com.weldalor.huimengfun.model.ShowPicInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.receiver.LoginReceiver;
import com.weldalor.huimengfun.task.DesignerDetailTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignerDetailActivity extends BaseActivityWithFragment implements
		View.OnClickListener {

	/**
	 * Read from the launching intent's "designerId" extra and sent to the detail task, the follow
	 * request and the followChange broadcast.
	 */
	private Integer designerId;
	/**
	 * Null until the first successful load, which is why onClick and onBackPressed check it before
	 * use.
	 */
	private DesignerDetailInfo designerDetail;

	private LoginReceiver loginReceiver;
	private UserInfo mUser;
	private HMFunApplication mApplication;

	private TextView nameText, followNumText, styleText, liveText, sexText,
			goodAtText, introText, phoneText, companyText;
	private TextView name2Text, phone2Text, workSetCountText, workCountText;
	private TextView followText;
	private ImageView mHeadImg, followImage;
	private GridView mWork_gridview;
	private DesignerWorkAdapter mWorkAdapter;
	private City mCity;
	private ScrollView scrollView;
	/**
	 * Follow state as currently shown, flipped after each successful follow or unfollow.
	 */
	private boolean followStatus;
	/**
	 * Follow state as returned by the last load, compared with followStatus on back to decide
	 * whether to broadcast.
	 */
	private boolean originStatus;

	private View followView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_detail);
		// initData must run before loadDesignerDetail, which reads mCity, designerId and mUser.
		initData();
		initView();
		setReceiver();
		loadDesignerDetail();
	}

	private void setReceiver() {
		// 登录成功 回调
		loginReceiver = new LoginReceiver(new LoginReceiver.LoginSuccessListener() {

			@Override
			public void onLoginSuccess() {
				// Refreshes the cached user so the reload sends the new member id and the returned
				// follow status belongs to that user.
				mUser = mApplication.getCurUser();
				loadDesignerDetail();

			}
		});
		registerReceiver(loginReceiver, new IntentFilter("com.weldalor.huimengfun.loginSuccess"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setReceiver, which runs once in onCreate.
		unregisterReceiver(loginReceiver);
	}

	private void initData() {
		mApplication = (HMFunApplication) getApplication();
		mCity = mApplication.restoreCity();
		designerId = (Integer) getIntent().getSerializableExtra("designerId");
		mUser = mApplication.getCurUser();
	}

	// 初始化控件
	private void initView() {
		findViewById(R.id.ll_dial).setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mHeadImg = (ImageView) findViewById(R.id.designer_head);
		nameText = (TextView) findViewById(R.id.tv_designer_name);
		followNumText = (TextView) findViewById(R.id.tv_follow_num);
		styleText = (TextView) findViewById(R.id.tv_style);
		liveText = (TextView) findViewById(R.id.tv_user_live);
		sexText = (TextView) findViewById(R.id.tv_sex);
		goodAtText = (TextView) findViewById(R.id.tv_designer_goodat);
		introText = (TextView) findViewById(R.id.tv_designer_intro);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		companyText = (TextView) findViewById(R.id.tv_designer_company);
		name2Text = (TextView) findViewById(R.id.designer);
		phone2Text = (TextView) findViewById(R.id.user_telphone);
		workSetCountText = (TextView) findViewById(R.id.tv_work_set_count);
		workCountText = (TextView) findViewById(R.id.tv_work_count);
		followView = findViewById(R.id.ll_follow);
		followImage = (ImageView) findViewById(R.id.im_follow);
		followText = (TextView) findViewById(R.id.tv_follow);
		scrollView = (ScrollView) findViewById(R.id.sc_designer_detail);
		mWork_gridview = (GridView) findViewById(R.id.work_gridview);
	}

	private void loadDesignerDetail() {

		new DesignerDetailTask(this, R.string.loading,
				mUser == null?null:String.valueOf(mUser
						.getMember_id()), designerId, mCity.getCid(),
				new IResultListener<DesignerDetailInfo>() {

					@Override
					public void onSuccess(DesignerDetailInfo result) {
						if (result == null) {
							ToastUtil.showShort(getApplicationContext(),
									R.string.no_more_data);

						} else {
							designerDetail = result;
							// A status of 1 means the current user already follows this designer.
							// Both flags start equal, so a fresh load never triggers the back
							// broadcast by itself.
							originStatus = designerDetail.getStatus() == 1 ? true
									: false;
							followStatus = originStatus;
							refreshDetailData();
							// Posted rather than called directly so the scroll to the top runs
							// after the views filled by refreshDetailData have been laid out.
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
									
								}
							});
						}
					}

					@Override
					public void onError(String errMsg) {

					}
				}).execute();
	}

	/**
	 * A false argument shows the follow button and a true one shows the unfollow button, swapping
	 * background, icon, label and text color.
	 */
	private void refreshFollowStatus(boolean follow) {
		if (!follow) {
			followView.setBackgroundResource(R.drawable.btn_follow_selector);
			followImage.setImageResource(R.drawable.ic_prev_follow);
			followText.setText(R.string.follow);
			followText.setTextColor(getResources().getColor(
					R.color.color_new_version));
		} else {
			followView.setBackgroundResource(R.drawable.btn_unfollow_selector);
			followImage.setImageResource(R.drawable.ic_prev_unfollow);
			followText.setText(R.string.unfollow);
			followText.setTextColor(getResources().getColor(R.color.color_7F));
		}
	}

	/**
	 * Formats the good-at line from the designer_goodat resource, substituting empty_data when
	 * goodat is null or empty. It then colors characters 0 to 4 with the first span and everything
	 * from index 5 to the end with the second.
	 */
	private void applyDesignerStyle(TextView textView, String goodat) {
		String text;
		if (!TextUtils.isEmpty(goodat)) {
			text = String.format(getString(R.string.designer_goodat), goodat);
		} else {
			text = String.format(getString(R.string.designer_goodat),
					getString(R.string.empty_data));
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(
				Color.parseColor("#252525"));
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(
				Color.parseColor("#7F7F7F"));
		sb.setSpan(fcs1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(fcs2, 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}

	/**
	 * 刷新设计师详情
	 */
	public void refreshDetailData() {
		// Falls back to the default head image when the thumbnail URL is null or empty.
		if (TextUtils.isEmpty(designerDetail.getThumb())) {
			mHeadImg.setImageResource(R.drawable.ic_default_head);
		} else {
			HMImageLoader
					.loadImage(designerDetail.getThumb(), mHeadImg);
		}
		nameText.setText(designerDetail.getName());
		// The follow button gets its listener only here, so it does nothing until a detail has
		// loaded.
		followView.setOnClickListener(this);
		refreshFollowStatus(followStatus);
		followNumText.setText(designerDetail.getCount());
		applyDesignerStyle(styleText, designerDetail.getGoodat());

		// Optional fields are set only when non-empty, so otherwise the text from the layout or an
		// earlier load stays.
		if (!TextUtils.isEmpty(designerDetail.getAddress())) {
			liveText.setText(BusinessUtil.getSpecialCity(designerDetail
					.getAddress()));
		}
		sexText.setText(designerDetail.getSext());
		if (!TextUtils.isEmpty(designerDetail.getSpecial())) {
			goodAtText.setText(designerDetail.getSpecial());
		}
		if (!TextUtils.isEmpty(designerDetail.getIntro())) {
			introText.setText(designerDetail.getIntro());
		}
		if (!TextUtils.isEmpty(designerDetail.getPhone())) {
			phoneText.setText(designerDetail.getPhone());
		}
		if (!TextUtils.isEmpty(designerDetail.getCompany())) {
			companyText.setText(designerDetail.getCompany());
		}
		name2Text.setText(designerDetail.getName());
		if (!TextUtils.isEmpty(designerDetail.getPhone())) {
			phone2Text.setText(designerDetail.getPhone());
		}

		// For example, two sets holding 3 and 5 pictures give a set count of 2 and a work count of
		// 8. With no sets the set count text is left as is and the work count shows 0.
		int workCount = 0;
		if (designerDetail.getZuopin() != null
				&& designerDetail.getZuopin().size() > 0) {
			workSetCountText.setText(String.valueOf(designerDetail.getZuopin()
					.size()));
			for (ShowPicInfo info : designerDetail.getZuopin()) {
				workCount += info.getPic_count();
			}
		}
		workCountText.setText(String.valueOf(workCount));

		// Captured by the click listener below; each reload builds a new adapter and listener over
		// the new list.
		final List<ShowPicInfo> zuopin = designerDetail.getZuopin();

		mWorkAdapter = new DesignerWorkAdapter(getApplicationContext(), -1,
				zuopin);
		mWork_gridview.setAdapter(mWorkAdapter);
		mWork_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Serializable> parms = new HashMap<String, Serializable>();
				// The clicked set is passed to WorkPageActivity under the "showpic" key.
				parms.put("showpic", zuopin.get(position));
				SystemUtil.gotoActivity(DesignerDetailActivity.this,
						WorkPageActivity.class, false, parms);
			}
		});

	}

	@Override
	public void onBackPressed() {

		// Broadcasts only a net change: following and then unfollowing in one visit leaves
		// originStatus equal to followStatus and sends nothing. The ranking screen reloads its
		// list on this broadcast.
		if (designerDetail != null && originStatus != followStatus) {
			Intent intent = new Intent("com.weldalor.huimengfun.followChange");
			intent.putExtra("designerId", designerId);
			intent.putExtra("followStatus", followStatus);
			// The count string is parsed into an Integer for the extra.
			intent.putExtra("followCount",
					Integer.valueOf(designerDetail.getCount()));
			sendBroadcast(intent);
		}
		super.onBackPressed();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			onBackPressed();
			break;
		case R.id.ll_follow:
			doFollowOrCancel();
			break;
		case R.id.ll_dial:
			// The dial row responds only after a detail with a phone number has loaded.
			if(designerDetail!=null&&!TextUtils.isEmpty(designerDetail.getPhone())){
				showDialDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 关注或者取消关注
	 */
	private void doFollowOrCancel() {
		// 推算当前的关注情况，得到需要操作的类型
		int followType = followStatus ? 2 : 1;
		// followType is 2, which unfollows, when currently following, and 1, which follows,
		// otherwise.
		BusinessUtil.doFollow(this, mUser, String.valueOf(designerId),
				followType, new BusinessUtil.OnFinal() {

					@Override
					public void onFinal() {
						// Runs after the request finishes. followStatus still holds the pre-toggle
						// state here, so the toast, the count change and the flip must stay in
						// this order.
						ToastUtil.showShort(getApplicationContext(),
								followStatus ? R.string.unfollow_sucess
										: R.string.follow_sucess);
						// Passes true when the action was a follow, so the shown count moves with
						// the action.
						String followCount = BusinessUtil.incrementCountByStr(
								designerDetail.getCount(), !followStatus);
						designerDetail.setCount(followCount);
						followNumText.setText(followCount);
						followStatus = !followStatus;
						refreshFollowStatus(followStatus);
					}
				});

	}

	private void showDialDialog() {
		LgAlertDialog dialog = new LgAlertDialog(this);
		dialog.setTitle(R.string.dial_tilte);
		dialog.setMsg(String.format(getString(R.string.dial_msg), designerDetail.getPhone()));
		dialog.setPositiveBtnStr().setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any button other than the negative one places the call.
						if (which != DialogInterface.BUTTON_NEGATIVE) {
							callPhone();
						}
					}
				});
		dialog.show();
	}

	private void callPhone() {
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ designerDetail.getPhone()));
		startActivity(intent);
	}

}
