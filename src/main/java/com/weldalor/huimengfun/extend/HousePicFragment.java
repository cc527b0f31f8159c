/*
 * Shows one house picture loaded with a progress bar. The picture travels in the fragment
 * arguments, so it comes back when the fragment is recreated. Clicks go to the hosting activity if
 * it is a click listener, with the picture ID as the view's tag.
 */
package com.weldalor.huimengfun.extend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.HousePicture;

public class HousePicFragment extends Fragment {

	HousePicture housePic;

	public static HousePicFragment newInstance(HousePicture housePic) {
		HousePicFragment fragment = new HousePicFragment();
		Bundle args = new Bundle();
		// The key "imgUrl" holds the whole HousePicture, and onCreate reads it back under the same
		// key.
		args.putSerializable("imgUrl", housePic);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		housePic = (HousePicture) getArguments().getSerializable("imgUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater
				.inflate(R.layout.view_house_pic, container, false);
		ImageView im = (ImageView) convertView.findViewById(R.id.im_house_pic);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
		
		HMImageLoader.loadImage(housePic.getPic(), im, progressBar);
		
		// The activity's click handler can read this tag to tell which picture was clicked.
		im.setTag(housePic.getPid());
		
		if(getActivity() instanceof View.OnClickListener)
		{
			im.setOnClickListener((View.OnClickListener)getActivity());
		}
		
		return convertView;
	}
	
}
