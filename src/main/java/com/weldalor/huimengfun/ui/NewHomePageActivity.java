/*
 * Home screen that shows a two-image banner with a dot indicator, the current city, and a grid of
 * tiles that each open another screen from one onClick switch. The city comes from the
 * application's stored city, read in onCreate and again when the city chooser returns RESULT_OK. A
 * two-step overlay guide is shown until the user taps through both images, after which a stored
 * flag keeps it hidden on later launches. The banner adapter makes one fragment per entry of the
 * static picture array, and each fragment looks its image up in that same array by position.
 */
package com.weldalor.huimengfun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.viewpager.CirclePageIndicator;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LocationInfo;
import com.weldalor.huimengfun.ui.designer.DesignerRankingActivity;
import com.weldalor.huimengfun.ui.groupon.GrouponListActivity;
import com.weldalor.huimengfun.ui.loan.SmallLoanActivtiy;
import com.weldalor.huimengfun.ui.newhouse.NearNewHouseActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseListActivity;
import com.weldalor.huimengfun.ui.second.SecondListAcitiy;
import com.weldalor.huimengfun.ui.setting.LoanCalcActivity;
import com.weldalor.huimengfun.ui.setting.MyAccountActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewHomePageActivity extends BaseActivityWithFragment implements View.OnClickListener {
	
	private ViewPager nViewPager;
	
	private CirclePageIndicator mIndicator;
	/**
	 * Read by two parties: the adapter takes its page count from its length, and
	 * NewHomePageFragment picks its image by page index, so adding a drawable here adds a page.
	 */
	private static int[] pics={R.drawable.ad1,R.drawable.ad2};
	private TextView cityText;
	/**
	 * Its name is what cityText shows; it is replaced only in initData and after a successful
	 * return from the chooser.
	 */
	private City mCity;

	private View guideView;
	/**
	 * Guide step: 0 while the first guide image shows, 1 once the first tap has switched to the
	 * second image.
	 */
	private int guideImgIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_homepage);
		// initData has to run first because initViews reads mCity's name for the city label.
		initData();
		
		initViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves the label unchanged; on success the city is re-read from the
		// application store, and the returned Intent's data is not used.
		if (requestCode==GlobalConstants.RQ_CHOOSECITY&&resultCode==RESULT_OK) {
			mCity=HMFunApplication.getInstance().restoreCity();
			cityText.setText(mCity.getCityName());
		}
		
	}
	
	private void initData(){
		mCity = HMFunApplication.getInstance().restoreCity();
	}
	
	private void initViews(){
		nViewPager=(ViewPager) findViewById(R.id.home_view_page);
		mIndicator=(CirclePageIndicator) findViewById(R.id.cpi_house_detail_gallery);
		
		cityText=(TextView) findViewById(R.id.tv_city);
		cityText.setText(mCity.getCityName());
		cityText.setOnClickListener(this);
		
		guideView=findViewById(R.id.rl_guide);
		// The overlay stays until useGuide saves guideHome as true; it gets a click listener only
		// when shown, since taps on it drive the guide steps.
		if(HMFunApplication.getInstance().getSharePreferenceUtil().getBoolean("guideHome", false)){
			guideView.setVisibility(View.GONE);
		}else{
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(this);
		}
		findViewById(R.id.rl_new_house).setOnClickListener(this);
		findViewById(R.id.rl_sec_house).setOnClickListener(this);
		findViewById(R.id.rl_nearby_house).setOnClickListener(this);
		findViewById(R.id.rl_buy_house_tool).setOnClickListener(this);
		findViewById(R.id.rl_new_house_search).setOnClickListener(this);
		findViewById(R.id.rl_small_loan).setOnClickListener(this);
		findViewById(R.id.rl_designer).setOnClickListener(this);
		findViewById(R.id.rl_group_buying).setOnClickListener(this);
		findViewById(R.id.rl_favorite).setOnClickListener(this);
		
		findViewById(R.id.btn_user_center).setOnClickListener(this);
		findViewById(R.id.but_search).setOnClickListener(this);
		
		initViewPager();
	}

	private void initViewPager()
	{
		// Each page is a new NewHomePageFragment built by position, and the indicator is bound
		// after the adapter is set so its dots follow those pages.
		HomePageAdapter adapter=new HomePageAdapter(getSupportFragmentManager(), pics);
		nViewPager.setAdapter(adapter);
		mIndicator.setViewPager(nViewPager);
	}

	@Override
	public void onClick(View v) {
		// The search button and the property-search tile both open search in new-house mode; an id
		// with no case reaches default and does nothing.
		switch (v.getId()) {
		
		case R.id.rl_new_house:	//查新房
			goHouseList(GlobalConstants.TYPE_NEW_HOUSE);
			break;
			
		case R.id.rl_buy_house_tool:	//置业工具
			SystemUtil.gotoActivity(this, LoanCalcActivity.class, false);
			break;
			
		case R.id.rl_designer:	//设计师榜单
			SystemUtil.gotoActivity(this, DesignerRankingActivity.class, false);
			break;
			
		case R.id.but_search:	//搜索
			BusinessUtil.goSearchActivity(this, GlobalConstants.TYPE_NEW_HOUSE);
			break;
			
		case R.id.tv_city:	//切换城市
			chooseCity();
			break;
			
		case R.id.rl_sec_house:		//查二手房
			goHouseList(GlobalConstants.TYPE_SEC_HOUSE);
			break;
			
		case R.id.rl_new_house_search:	//楼盘搜索
			BusinessUtil.goSearchActivity(this, GlobalConstants.TYPE_NEW_HOUSE);
			break;
			
		case R.id.rl_group_buying:	//团购
			SystemUtil.gotoActivity(this, GrouponListActivity.class, false);
			break;
			
		case R.id.rl_nearby_house:	//附近新房
			gotoHouseNearBy();
			break;
			
		case R.id.rl_small_loan:	//小额贷款
			SystemUtil.gotoActivity(this, SmallLoanActivtiy.class, false);
			break;
			
		case R.id.rl_favorite://我的收藏
			BusinessUtil.goFavBrowserActivity(this, GlobalConstants.DATA_TYPE_FAVORITE);
			break;
			
		case R.id.btn_user_center://用户中心
			SystemUtil.gotoActivity(this, MyAccountActivity.class, false);
			break;
			
		case R.id.rl_guide:
			useGuide();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The type is both passed under the dataType key and used to pick the screen: TYPE_NEW_HOUSE
	 * opens NewHouseListActivity, any other value SecondListAcitiy. For example, the second-hand
	 * tile passes TYPE_SEC_HOUSE and lands in SecondListAcitiy with dataType set to that value.
	 */
	private void goHouseList(int type) {
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("dataType", type);
		if (type == GlobalConstants.TYPE_NEW_HOUSE) {
			SystemUtil.gotoActivity(this, NewHouseListActivity.class, false, parms);
		} else {
			SystemUtil.gotoActivity(this, SecondListAcitiy.class, false, parms);
		}

	}
	
	/**
	 * The first tap swaps to the second guide image and sets the index to 1; the second tap saves
	 * guideHome as true and hides the overlay, so initViews skips it on later starts.
	 */
	private void useGuide(){
		if (guideImgIndex==0) {
			guideView.setBackgroundResource(R.drawable.guide_main_2);
			guideImgIndex=1;
		}else if(guideImgIndex==1){
			HMFunApplication.getInstance().getSharePreferenceUtil().putBoolean("guideHome", true);
			guideView.setVisibility(View.GONE);
		}
	}
	
	//切换城市
	private void chooseCity()
	{
		// The RQ_CHOOSECITY request code is what onActivityResult matches to refresh the label.
		Intent intent=new Intent(this,ChooseCityActivity.class);
		startActivityForResult(intent, GlobalConstants.RQ_CHOOSECITY);
	}
	
	//附近新房
	private void gotoHouseNearBy()
	{
		// The nearby screen opens only when a located position exists and its city name equals the
		// stored current city. For example, if the device was located in one city but the user
		// picked another in the chooser, the names differ and the not-supported toast shows
		// instead; with no location at all the location error toast shows.
		LocationInfo location=HMFunApplication.getInstance().restoreLocateInfo();
		if (location!=null) {
			City curCity=HMFunApplication.getInstance().restoreCity();
			// TextUtils.equals treats one null side as unequal, so a location without a city name
			// never matches a named city.
			if (TextUtils.equals(location.city,curCity.getCityName())) {
				SystemUtil.gotoActivity(this, NearNewHouseActivity.class, false);
			}else {
				ToastUtil.showLong(this, R.string.location_nearby_nosupport);
			}
			
		}else {
			ToastUtil.showLong(this, R.string.location_error);
		}
	}
	
	/**
	 * Page count is the length of the array given to it; the two-argument constructor is the one
	 * used here.
	 */
	public class HomePageAdapter extends FragmentPagerAdapter {
		
		private int[] pics;

		public HomePageAdapter(FragmentManager fm) {
			super(fm);
		}

		public HomePageAdapter(FragmentManager fm, int[] pics) {
			super(fm);
			this.pics = pics;
		}

		@Override
		public int getCount() {
			return pics.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Only the position reaches the fragment; the image is resolved from the outer static
			// pics array.
			return NewHomePageFragment.newInstance(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	/**
	 * Shows one banner image from the static picture list.
	 */
	public static class NewHomePageFragment extends Fragment {

		/**
		 * Page position restored from the arguments in onCreate and used as the index into pics.
		 */
		int index;
		
		
		public static NewHomePageFragment newInstance(int position) {
			NewHomePageFragment f = new NewHomePageFragment();

			Bundle args = new Bundle();
			// The position travels in the arguments Bundle so it is still there when the framework
			// recreates the fragment through its no-argument constructor.
			args.putInt("pos", position);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to 0, the first banner, when no pos argument is set.
			index = getArguments().getInt("pos", 0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.view_house_pic, container,
					false);
			ImageView im=(ImageView) convertView.findViewById(R.id.im_house_pic);
			im.setImageResource(pics[index]);
			// FIT_XY stretches the image to fill the view whatever its aspect ratio.
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}

	}

}
