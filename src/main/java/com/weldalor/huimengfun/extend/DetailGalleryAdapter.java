/*
 * Supplies a pager with one fragment per picture, built from the list entry at that position. As a
 * state pager adapter, it can destroy off-screen pages and keep their saved state.
 */
package com.weldalor.huimengfun.extend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldalor.huimengfun.model.HousePicture;

import java.util.List;

/**
 * 详情页顶部图片画廊，每页一个 HousePicFragment
 */
public class DetailGalleryAdapter extends FragmentStatePagerAdapter {

	private List<HousePicture> picList;

	public DetailGalleryAdapter(FragmentManager fm, List<HousePicture> picList) {
		super(fm);
		// The caller's list is kept by reference, so a change to it needs notifyDataSetChanged.
		this.picList = picList;
	}

	@Override
	public Fragment getItem(int position) {
		return HousePicFragment.newInstance(picList.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getItem is never asked for a position.
		return picList != null ? picList.size() : 0;
	}
}
