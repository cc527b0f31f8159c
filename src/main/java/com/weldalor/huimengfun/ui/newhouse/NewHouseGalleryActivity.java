/*
 * Full-screen picture viewer for one house, grouped by picture type. onCreate fetches all type
 * groups for the houseId extra and flattens them into allPicList. It records each type's index
 * range in picMap, and a ViewPager pages through the flat list. The RadioGroup and the pager stay
 * in sync through currentTypeId: picking a type jumps to its first picture, and swiping checks the
 * type whose range holds the new position. Each page is a ScalePicFragment that loads one picture.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.HousePicture;
import com.weldalor.huimengfun.model.HouseTypePhoto;
import com.weldalor.huimengfun.task.GetNewHousePhotoTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewHouseGalleryActivity extends BaseActivityWithFragment implements View.OnClickListener {

	ViewPager mViewPager;

	protected RadioGroup typeGroup;

	private TextView curIndexText;

	private TextView totalCountText;

	// 所有图片集合
	private List<HousePicture> allPicList = new ArrayList<HousePicture>();

	// 图片类型集合
	private Map<String, PainModel> picMap = new LinkedHashMap<String, PainModel>();

	/**
	 * Id of the radio button for the type of the page on screen; compared with incoming ids so
	 * pager and radio changes do not feed back into each other.
	 */
	int currentTypeId;

	private Integer houseId;

	/**
	 * Picture id to open first; -1 means start at the first picture.
	 */
	private Integer huxinPicId;

	ScaleGalleryAdapter mScaleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_gallery);
		houseId = (Integer) getIntent().getSerializableExtra("houseId");
		huxinPicId = (Integer) getIntent().getSerializableExtra("huxinId");
		initViews();

		// 获取图片
		new GetNewHousePhotoTask(this, R.string.loading, houseId, new IResultListener<List<HouseTypePhoto>>() {

			@Override
			public void onSuccess(List<HouseTypePhoto> result) {

				if (result != null && result.size() > 0) {
					calcPhotoModel(result);
					// The label starts at 1; onPageSelected rewrites it with position + 1 whenever
					// the page changes.
					curIndexText.setText("1");
					totalCountText.setText(String.valueOf(allPicList.size()));
					// bind
					mScaleAdapter.setPicList(allPicList);
					mScaleAdapter.notifyDataSetChanged();
					gotoInitPage();

					// The listener is attached only after gotoInitPage has checked the first
					// button, so that programmatic check does not call doCheckedChanged.
					typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							doCheckedChanged(checkedId);
						}
					});
				} else {
					ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
				}
				// The type bar is shown after any successful response, even an empty one.
				typeGroup.setVisibility(View.VISIBLE);

			}

			@Override
			public void onError(String errMsg) {

			}
		}).execute();

	}

	// 如果指定了户型图，跳到其所在的页面
	private void gotoInitPage() {
		// Stays at 0 when no picture id was given or no picture in the list has that pid.
		int position = 0;
		if (huxinPicId != -1) {
			for (int i = 0; i < allPicList.size(); i++) {
				HousePicture pic = allPicList.get(i);
				if (pic.getPid() == huxinPicId.intValue()) {
					position = i;
					break;
				}
			}
		}

		// currentTypeId is set before the button is checked so later page and radio callbacks
		// compare against the starting type.
		currentTypeId = calcCheckedId(position);
		((RadioButton) findViewById(currentTypeId)).setChecked(true);

		mViewPager.setCurrentItem(position, false);
	}

	// 计算图片在每个类型中的开始结束索引坐标
	private void calcPhotoModel(List<HouseTypePhoto> result) {
		// Ranges are half-open and contiguous: for types with 3, 0 and 2 images the map gets [0,3)
		// and [3,5), and the empty type's button, found by its tag equal to the type name, is
		// hidden. Because picMap is a LinkedHashMap, iteration keeps this order.
		int min = 0;
		for (HouseTypePhoto photo : result) {
			if (photo.getImages() != null && photo.getImages().size() > 0) {
				allPicList.addAll(photo.getImages());
				int max = min + photo.getImages().size();
				picMap.put(photo.getType_name(), new PainModel(min, max));
				min = max;
			} else {// 没有图片时隐藏掉按钮
				typeGroup.findViewWithTag(photo.getType_name()).setVisibility(View.GONE);
			}

		}
	}

	private int calcCheckedId(int position) {
		// Finds the type whose range contains the position; if none matches, as when picMap is
		// empty, the tv_layout button id is returned.
		for (Map.Entry<String, PainModel> entry : picMap.entrySet()) {
			PainModel model = entry.getValue();
			if (position < model.max && position >= model.min) {
				return getCalcCheckIdByKey(entry.getKey());
			}
		}
		return R.id.tv_layout;
	}

	private int getCalcCheckIdByKey(String key) {
		// Radio buttons are tagged with the same type names used as picMap keys.
		return typeGroup.findViewWithTag(key).getId();
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.vp_gallery);
		initViewPager();
		typeGroup = (RadioGroup) findViewById(R.id.rg_house_type);

		// 当前索引和图片总数
		curIndexText = (TextView) findViewById(R.id.tv_gallery_cur_index);
		totalCountText = (TextView) findViewById(R.id.tv_gallery_count);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curIndexText.setText(Integer.valueOf(position + 1).toString());
				doPageChanged(calcCheckedId(position));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initViewPager() {
		mScaleAdapter = new ScaleGalleryAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mScaleAdapter);
	}

	private void doCheckedChanged(int checkedViewId) {
		// Only a real change of type moves the pager, to the first index of the chosen type;
		// currentTypeId is updated afterwards by doPageChanged through onPageSelected, not here.
		if (currentTypeId != checkedViewId) {
			View checkedView = findViewById(checkedViewId);
			String tag = (String) checkedView.getTag();
			PainModel model = picMap.get(tag);
			mViewPager.setCurrentItem(model.min, false);
		}
	}

	private void doPageChanged(int checkedViewId) {
		if (currentTypeId != checkedViewId) {
			// currentTypeId is updated before setChecked, so the resulting onCheckedChanged
			// reaches doCheckedChanged with equal ids and does not move the pager back.
			currentTypeId = checkedViewId;
			((RadioButton) findViewById(checkedViewId)).setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				SystemUtil.goBack(this);
				break;

			default:
				break;
		}
	}

	private static class PainModel {
		/**
		 * Inclusive start and exclusive end index of one type's pictures in allPicList.
		 */
		public int min;
		public int max;

		public PainModel(int min, int max) {
			super();
			this.min = min;
			this.max = max;
		}

	}

	class ScaleGalleryAdapter extends FragmentStatePagerAdapter {

		private List<HousePicture> picList;

		public List<HousePicture> getPicList() {
			return picList;
		}

		public void setPicList(List<HousePicture> picList) {
			this.picList = picList;
		}

		public ScaleGalleryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ScalePicFragment.newInstance(picList.get(position));
		}

		@Override
		public int getCount() {
			// Yields 0 while picList is null, before the photo task has bound data.
			return picList != null && picList.size() != 0 ? picList.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of
			// keeping existing fragments.
			return POSITION_NONE;
		}

	}

	/**
	 * 大图碎片
	 */
	public static class ScalePicFragment extends Fragment {

		HousePicture housePic;

		/**
		 * The picture travels in the fragment arguments, so onCreate can read it back even when
		 * the fragment is recreated by the system.
		 */
		public static ScalePicFragment newInstance(HousePicture pic) {
			ScalePicFragment fragment = new ScalePicFragment();
			Bundle args = new Bundle();
			args.putSerializable("pic", pic);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			housePic = (HousePicture) getArguments().getSerializable("pic");

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.view_house_scale_pic, container, false);
			// 加载图片
			ImageView image = (ImageView) convertView.findViewById(R.id.im_house_scale_pic);

			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
			HMImageLoader.loadImage(housePic.getPic(), image, progressBar);
			return convertView;
		}
	}

}
