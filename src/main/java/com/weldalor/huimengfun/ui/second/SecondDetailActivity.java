/*
 * Loads one second-hand house's details by the houseId intent extra and fills the detail page.
 * onCreate binds every view and then starts LoadDataTask. When the task returns data, it stores it
 * in detailInfo and calls refreshData and then initViewPager, so the click handlers that read
 * detailInfo rely on that load having succeeded. refreshData formats price, attributes,
 * description, address and agent contact, hiding sections that have no data. Clicks open the
 * description page, the loan calculator, a dial dialog or the picture gallery.
 */
package com.weldalor.huimengfun.ui.second;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.util.ViewUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.core.view.viewpager.CirclePageIndicator;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.DetailGalleryAdapter;
import com.weldalor.huimengfun.model.PicSet;
import com.weldalor.huimengfun.model.SecondDetailInfo;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 二手房详情页面
 */
public class SecondDetailActivity extends BaseActivityWithFragment implements
		View.OnClickListener {

	// 头部
	CirclePageIndicator mIndicator;
	ViewPager nViewPager;
	private TextView hotTitleText;
	private TextView nameText;

	private TextView whatFloorText;
	private TextView fixStatusText;

	private TextView facilityText;

	private TextView channelText;
	private TextView towardsText;
	private TextView roomText;

	// 面积
	private TextView buildAreaText;

	// 权证
	private TextView rightText;
	// 年份
	private TextView buildTimeText;

	// 上市时间
	private TextView publishTimeText;

	// 房源描述
	private View descView;
	private TextView descText;

	// 联系经纪人
	private TextView contactText;
	private TextView phoneText;

	// 地址
	private View addressView;
	private TextView addressText;

	// 价格部分
	private TextView totalPriceText;
	private TextView averageText;

	private View dialView;

	private View divideView;

	private SecondDetailInfo detailInfo;

	/**
	 * Line count above which the description is cut in the layout listener.
	 */
	private static final int MAX_LINE = 10;

	/**
	 * Unboxed to int when LoadDataTask is created, so a missing extra throws there.
	 */
	private Integer houseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_detail);
		initData();
		initView();
		loadData();
	}

	private void initData() {
		houseId = (Integer) getIntent().getSerializableExtra("houseId");
		houseThumbPic = (String) getIntent().getSerializableExtra(
				"houseThumbPic");
	}

	private String houseThumbPic;

	private void initView() {

		findViewById(R.id.btn_back).setOnClickListener(this);

		nViewPager = (ViewPager) findViewById(R.id.vp_gallery);
		mIndicator = (CirclePageIndicator) findViewById(R.id.cpi_house_detail_gallery);
		hotTitleText = (TextView) findViewById(R.id.tv_hot_title);
		nameText = (TextView) findViewById(R.id.tv_house_name);

		// 价格
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		averageText = (TextView) findViewById(R.id.tv_average_price);

		// 详细信息
		channelText = (TextView) findViewById(R.id.tv_channel);
		roomText = (TextView) findViewById(R.id.tv_room);
		whatFloorText = (TextView) findViewById(R.id.tv_whatfloor);
		fixStatusText = (TextView) findViewById(R.id.tv_fixstatus);
		rightText = (TextView) findViewById(R.id.tv_right);
		buildAreaText = (TextView) findViewById(R.id.tv_build_area);
		towardsText = (TextView) findViewById(R.id.tv_towards);
		buildTimeText = (TextView) findViewById(R.id.tv_buildTime);
		facilityText = (TextView) findViewById(R.id.tv_facility);
		publishTimeText = (TextView) findViewById(R.id.tv_publishTime);

		descView = findViewById(R.id.ll_house_desc);
		descText = (TextView) findViewById(R.id.tv_house_desc);

		addressView = findViewById(R.id.ll_address);
		addressText = (TextView) findViewById(R.id.tv_address);

		divideView = findViewById(R.id.view_divide);
		dialView = findViewById(R.id.ll_dial);
		contactText = (TextView) findViewById(R.id.tv_contact);
		phoneText = (TextView) findViewById(R.id.tv_telphone);

	}

	private void initViewPager() {
		// A null or empty picture list shows the im_no_data placeholder instead of the gallery.
		if (detailInfo.getPic_header() != null
				&& detailInfo.getPic_header().size() > 0) {
			findViewById(R.id.im_no_data).setVisibility(View.GONE);
			DetailGalleryAdapter adapter = new DetailGalleryAdapter(
					getSupportFragmentManager(), detailInfo.getPic_header());
			nViewPager.setAdapter(adapter);
			mIndicator.setViewPager(nViewPager);
			mIndicator.setCurrentItem(0);

		} else {
			findViewById(R.id.im_no_data).setVisibility(View.VISIBLE);
		}
	}

	protected void refreshData() {

		// 热点
		if (!TextUtils.isEmpty(detailInfo.getHotTitle())) {
			hotTitleText.setText(detailInfo.getHotTitle());
		}
		// 小区名
		if (!TextUtils.isEmpty(detailInfo.getName())) {
			nameText.setText(detailInfo.getName());
		}

		// 价格
		if (TextUtils.isEmpty(detailInfo.getTotalPrice())
				|| detailInfo.getTotalPrice().equals("0")) {
			// An empty or "0" total price counts as no price: the inner price block becomes
			// INVISIBLE, keeping its space, and the empty-price label is shown.
			findViewById(R.id.ll_inner_price).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_empty_price).setVisibility(View.VISIBLE);
		} else {
			// 总价
			ViewUtil.setTextDiffColor(
					totalPriceText,
					String.format(getString(R.string.totoal_price),
							detailInfo.getTotalPrice()), 0,
					detailInfo.getTotalPrice().length(), getResources()
							.getColor(R.color.color_import));

			// 均价，注意均价在面积存在且不为0的情况下才有意义
			if (TextUtils.isEmpty(detailInfo.getBuildingArea())
					|| detailInfo.getBuildingArea().equals("0")) {
				averageText.setVisibility(View.GONE);
			} else {

				averageText.setVisibility(View.VISIBLE);
				// Average is totalPrice * 10000 / buildingArea, truncated to int; for example,
				// total "150" and area "100" give 150*10000/100 = "15000". parseDouble throws on
				// either text if it is not a number.
				String avPriceStr = String.valueOf((int) (Double
						.parseDouble(detailInfo.getTotalPrice()) * 10000 / Double
						.parseDouble(detailInfo.getBuildingArea())));
				// The highlighted span runs from index 1 to length+1, so it covers only the number
				// when the formatted string has exactly one character in front of it; for "15000"
				// that is indices 1 to 6.
				ViewUtil.setTextDiffColor(averageText, String.format(
						getString(R.string.agarage_price), avPriceStr), 1,
						avPriceStr.length() + 1, getResources().getColor(
								R.color.color_import));
			}
		}
		// The single-format overload puts the empty-data text in place of an empty value but keeps
		// "0" as it is.
		setVisibleTextViewText(channelText, detailInfo.getChannel(),
				R.string.channel_text);
		// 房屋户型
		setVisibleTextViewText(roomText, detailInfo.getRoom(),
				R.string.room_text1, R.string.room_text2);
		setVisibleTextViewText(whatFloorText, detailInfo.getWhatFloor(),
				R.string.whatfloor_text);
		setVisibleTextViewText(fixStatusText, detailInfo.getFixStatus(),
				R.string.fixstatus_text);

		setVisibleTextViewText(rightText, detailInfo.getRight(),
				R.string.right_text);
		// Area and room use the two-format overload, so empty or "0" shows the whole fallback
		// string.
		setVisibleTextViewText(buildAreaText, detailInfo.getBuildingArea(),
				R.string.buildArea_text1, R.string.buildArea_text2);

		setVisibleTextViewText(towardsText, detailInfo.getTowards(),
				R.string.towards_text);
		setVisibleTextViewText(buildTimeText, detailInfo.getBuildTime(),
				R.string.buildtime_text);
		setVisibleTextViewText(facilityText, detailInfo.getFacility(),
				R.string.facility_text);
		setVisibleTextViewText(publishTimeText, detailInfo.getPublishTime(),
				R.string.publishTime_text);

		// 文本描述
		if (TextUtils.isEmpty(detailInfo.getDescribe())) {
			// With no description, the section is hidden and gets no click listener.
			descView.setVisibility(View.GONE);
		} else {
			descView.setOnClickListener(this);
			descText.setText(Html.fromHtml(detailInfo.getDescribe()));

			// 超过最大行数时截断，末尾加省略号
			descText.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							// Removed first so the truncation runs once; the setText below causes
							// another layout that would otherwise call this again.
							descText.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);

							if (descText.getLineCount() > MAX_LINE) {
								// getLineEnd(MAX_LINE - 1) is the end offset of the tenth line.
								// Cutting three characters before it makes room for "...": if that
								// line ends at 400, characters 0–396 plus "..." give 400
								// characters. toString drops the HTML styling.
								int lineEndIndex = descText.getLayout()
										.getLineEnd(MAX_LINE - 1);
								String text = descText.getText().subSequence(0,
										lineEndIndex - 3).toString()
										+ "...";
								descText.setText(text);
							}
						}
					});
		}

		ViewUtil.setVisibleTextInParent(detailInfo.getAddress(), addressText,
				addressView);

		// 房地产经纪人
		if (TextUtils.isEmpty(detailInfo.getPhone())) {
			// Without a phone, the dial row and its divider are hidden and never get a click
			// listener.
			dialView.setVisibility(View.GONE);
			divideView.setVisibility(View.GONE);
		} else {
			dialView.setVisibility(View.VISIBLE);
			divideView.setVisibility(View.VISIBLE);
			dialView.setOnClickListener(this);
			phoneText.setText(detailInfo.getPhone());
			// A phone with no contact name hides only the contact row; the number stays visible.
			if (TextUtils.isEmpty(detailInfo.getContact())) {
				findViewById(R.id.ll_contact).setVisibility(View.GONE);
			} else {
				contactText.setText(detailInfo.getContact());
			}
		}

		// The loan calculator button is wired only after a successful load.
		findViewById(R.id.btn_loan_calc).setOnClickListener(this);
	}

	/**
	 * Formats value into the string resource, or the empty-data string when value is null or
	 * empty.
	 */
	private void setVisibleTextViewText(TextView textView, String value,
			int formatStrId) {
		textView.setText(String.format(
				getString(formatStrId),
				TextUtils.isEmpty(value) ? getString(R.string.empty_data)
						: value));
	}

	/**
	 * An empty or "0" value shows formatStrId2 as it is, with no substitution; otherwise value is
	 * formatted into formatStrId1.
	 */
	private void setVisibleTextViewText(TextView textView, String value,
			int formatStrId1, int formatstrId2) {
		if (TextUtils.isEmpty(value) || value.equals("0")) {
			textView.setText(getString(formatstrId2));
		} else {
			textView.setText(String.format(getString(formatStrId1), value));
		}
	}

	private void showDialDialog() {
		LgAlertDialog dialog = new LgAlertDialog(this);
		dialog.setTitle(R.string.dial_tilte);
		// 显示电话号码
		dialog.setMsg(String.format(getString(R.string.dial_msg),
				detailInfo.getPhone().replace(",", " 转 ")));
		dialog.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any button except the negative one places the call.
						if (which != DialogInterface.BUTTON_NEGATIVE) {
							callPhone();
						}
					}
				});
		dialog.show();
	}

	private void callPhone() {
		// ACTION_CALL dials straight away instead of opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + detailInfo.getPhone()));
		startActivity(intent);
	}

	// 整个详情页
	private void loadData() {
		new LoadDataTask(this, R.string.loading, houseId).execute();
	}

	// 详情页加载任务
	class LoadDataTask extends CommonAsyncTask<SecondDetailInfo> {

		private int hid; // 房源hid

		public LoadDataTask(Context context, int loadingResid, int hid) {
			super(context, loadingResid);
			this.hid = hid;
		}

		@Override
		public String onDoInBackground() throws NetworkUnavailableException,
				HtppApiException {
			// Returns the raw response text; getParseType gives the Gson type
			// JsonData<SecondDetailInfo> that describes it.
			return ((HMFunApplication) getApplication()).getApi()
					.getSecondDetail(hid);
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<SecondDetailInfo>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackground(SecondDetailInfo data) {
			// On null, only a toast appears: detailInfo stays null and the data-dependent click
			// handlers are never registered.
			if (data == null) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.no_more_data);
			} else {
				detailInfo = data;

				// Both calls read detailInfo, so it must be assigned first.
				refreshData();
				initViewPager();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dial:
			showDialDialog();
			break;
		case R.id.btn_loan_calc:
			SystemUtil.gotoActivity(this, LoanCalcActivity.class, false);
			break;
		case R.id.btn_back:
			SystemUtil.goBack(this);
			break;
		case R.id.ll_house_desc:
			// Passes the full description from detailInfo, not the text that was cut for display.
			goHouseDesc(detailInfo.getDescribe());
			break;
		case R.id.im_house_pic:
			// Expects the clicked view's tag to hold an Integer picture index.
			goHouseGallery((Integer) v.getTag());
			break;
		default:
			break;
		}
	}

	private void goHouseGallery(Integer pid) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// 包含一个索引位置和画廊列表
		params.put("picList", new PicSet(pid, detailInfo
				.getPic_header()));
		SystemUtil.gotoActivity(this, SecondGalleryActivity.class, false,
				params);
	}

	private void goHouseDesc(String secondDesc) {

		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// The key must match the extra that SecondDescActivity reads.
		params.put("second_desc", secondDesc);
		SystemUtil.gotoActivity(this, SecondDescActivity.class, false, params);
	}
}
