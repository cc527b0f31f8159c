/*
 * Shows a swipeable gallery of the pictures passed in the intent as a PicSet under "picList", one
 * fragment page per picture. onCreate reads the extra first and then builds the views. The pager
 * gets an adapter only when the list has at least one picture, and it then jumps to the picture
 * whose pid matches initPicId. A page-change listener keeps the shown 1-based index in step with
 * the pager. The left navigation button calls SystemUtil.goBack.
 */
package com.weldalor.huimengfun.ui.second;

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
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.HousePicture;
import com.weldalor.huimengfun.model.PicSet;

import java.util.List;

public class SecondGalleryActivity extends BaseActivityWithFragment implements View.OnClickListener {
    ViewPager   mViewPager;

    /**
     * This is null when the intent carries no "picList" extra, and in that case initViews attaches
     * no adapter.
     */
    private PicSet picInfo;

    private TextView curIndexText;
    private TextView totalCountText;

    ScaleGalleryAdapter mScaleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newhouse_gallery);

        // This must run before initViews, which reads picInfo to decide whether to build the
        // adapter.
        initData();

        initViews();
    }

    private void initData() {
        picInfo = (PicSet) getIntent().getSerializableExtra("picList");
    }

    private void initViews() {

        findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        mViewPager = (ViewPager)findViewById(R.id.vp_gallery);
        // The listener uses curIndexText, which is only assigned below, so setAdapter and
        // setCurrentItem must stay after that assignment.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so the label shows position + 1: position 0 shows
                // "1" and position 4 shows "5".
                curIndexText.setText(Integer.valueOf( position + 1).toString());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        curIndexText = (TextView)findViewById(R.id.tv_gallery_cur_index);
        totalCountText = (TextView)findViewById(R.id.tv_gallery_count);

        // With a missing or empty list, the pager stays without an adapter and both counters keep
        // whatever text the layout gives them.
        if(picInfo != null && picInfo.picList != null && picInfo.picList.size() > 0) {
            // The label is preset to "1" because opening directly on page 0 is no page change, so
            // onPageSelected would not set it.
            curIndexText.setText(String.valueOf(1));
        	totalCountText.setText(String.valueOf(picInfo.picList.size()));
        	
            mScaleAdapter = new ScaleGalleryAdapter(getSupportFragmentManager(), picInfo.picList);
            mViewPager.setAdapter(mScaleAdapter);

            // This follows setAdapter because setCurrentItem can only reach pages the adapter
            // reports.
            gotoInitPage();
        }
    }

    /**
     * Does a linear search for the first picture whose pid equals initPicId; -1 means no preferred
     * picture. If nothing matches, the pager stays on 0. For example, with pids [7, 9, 12] and
     * initPicId 9 the index is 1, and the label becomes "2" through the page-change listener.
     */
    private void gotoInitPage() {
        int index = 0;
        if(picInfo.initPicId != -1) {
            for(int i = 0; i < picInfo.picList.size(); ++i) {
                if(picInfo.picList.get(i).getPid() == picInfo.initPicId) {
                    index = i;
                    break;
                }
            }
        }

        // Passing false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;

            default:
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter builds each page through getItem and can destroy pages that are
     * off screen, keeping only their saved state. picList is the same list the activity holds.
     */
    class ScaleGalleryAdapter extends FragmentStatePagerAdapter {
        private List<HousePicture> picList;
        public ScaleGalleryAdapter(FragmentManager fm, List<HousePicture> picList) {
            super(fm);
            this.picList = picList;
        }

        @Override
        public Fragment getItem(int position) {
            return ScalePicFragment.newInstance(picList.get(position));
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero pages.
            return (picList == null || picList.size() == 0) ? 0 : picList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
            // all pages rather than keep existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * The class is static and has a public no-argument constructor so the framework can re-create
     * it on its own. For the same reason the picture travels in the arguments Bundle and not
     * through a constructor.
     */
    public static class ScalePicFragment extends Fragment {
        HousePicture housePic;
        public ScalePicFragment() {
        }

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

            // The key "pic" must match the one written in newInstance, or the lookup returns null.
            housePic = (HousePicture)getArguments().getSerializable("pic");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View convertView = inflater.inflate(R.layout.view_house_scale_pic,container, false);

            ImageView image = (ImageView)convertView.findViewById(R.id.im_house_scale_pic);
            ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.loading);
            // The loader gets the picture's getPic value along with the image view and the
            // progress bar for this page.
            HMImageLoader.loadImage(housePic.getPic(), image, progressBar);
            return convertView;
        }
    }
}
