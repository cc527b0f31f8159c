/*
 * Shows one designer work as a swipeable pager with one full-size image per page, a "current /
 * total" counter and an optional description. `onCreate` reads the work from the "showpic" intent
 * extra before `initView`, because the counter, description and adapter all read from it. A
 * page-change listener turns the pager's zero-based position into the one-based counter. Each page
 * is a `WorkPicFragment` that keeps its image in its arguments bundle and loads the URL when its
 * view is created.
 */
package com.weldalor.huimengfun.ui.designer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.view.touchimage.ExtendedViewPager;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.ImageInfo;
import com.weldalor.huimengfun.model.ShowPicInfo;

import java.util.List;

/**
 * 作品详细页，左右滑动显示图片并随之更新当前页码
 */
public class WorkPageActivity extends BaseActivityWithFragment implements View.OnClickListener {

	private TextView curIndexText;
	private TextView totalCountText;
	private TextView workDescText;
	private View workDescView;
	
	private ShowPicInfo picInfo;
	private ExtendedViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.designer_work_page);
		
		// This must be set before `initView`, since every view setup below dereferences it.
		picInfo = (ShowPicInfo) getIntent().getSerializableExtra("showpic");
		
		initView();
	}
	
	public void initView(){
		
		curIndexText = (TextView) findViewById(R.id.tv_gallery_cur_index);
		// Starts at 1 because the pager opens on position 0.
		curIndexText.setText(String.valueOf(1));
		
		totalCountText = (TextView) findViewById(R.id.tv_gallery_count);
		// The total is the image list size; for example, 4 images with the first page open read
		// "1" and "4".
		totalCountText.setText(String.valueOf(picInfo.getImage().size()));
		
		workDescView = findViewById(R.id.ll_work_desc);
		workDescText = (TextView) findViewById(R.id.tv_work_desc);
		
		// The description panel is shown only when the text is non-null and non-empty; otherwise
		// it is removed from the layout.
		if(!TextUtils.isEmpty(picInfo.getDescribes())){
			workDescView.setVisibility(View.VISIBLE);
			workDescText.setText(picInfo.getDescribes());
		}else{
			workDescView.setVisibility(View.GONE);
		}
		
		mViewPager = (ExtendedViewPager) findViewById(R.id.work_page);
	
		mViewPager.setAdapter(new WorkPageAdapter(getSupportFragmentManager(),picInfo.getImage()));
		
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The position is zero-based, so selecting the third page (position 2) shows "3".
				curIndexText.setText(String.valueOf(position + 1));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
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
	
	//自定义提供页面的适配器，显示图片
	class WorkPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the list reference passed in from the activity's `picInfo`.
		 */
		private List<ImageInfo> picList;

		public WorkPageAdapter(FragmentManager fm, List<ImageInfo> picList) {
			super(fm);
			this.picList = picList;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a fresh fragment per request; `FragmentStatePagerAdapter` destroys off-screen
			// fragments and keeps only their saved state.
			return WorkPicFragment.newInstance(picList.get(position));
		}

		@Override
		public int getCount() {
			// A null or empty list yields 0 pages.
			return picList == null || picList.size() == 0 ? 0 : picList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// `POSITION_NONE` makes the pager treat every existing fragment as stale on
			// `notifyDataSetChanged` and recreate it.
			return POSITION_NONE;
		}
	}

	// 放大效果图
	public static class WorkPicFragment extends Fragment {
		ImageInfo housePic;

		/**
		 * The image travels in the arguments bundle rather than a field, so it survives when the
		 * framework recreates the fragment with its no-argument constructor.
		 */
		public static WorkPicFragment newInstance(ImageInfo pic) {
			WorkPicFragment fragment = new WorkPicFragment();
			Bundle args = new Bundle();
			args.putSerializable("pic", pic);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Read in `onCreate` so `housePic` is set before `onCreateView` uses it.
			housePic = (ImageInfo) getArguments().getSerializable("pic");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.view_house_scale_pic, container, false);
			ImageView image = (ImageView) convertView.findViewById(R.id.im_house_scale_pic);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
			// The progress bar is handed to the loader together with the target `ImageView`.
			HMImageLoader.loadImage(housePic.getUrl(), image, progressBar);
			return convertView;
		}
	}

}
