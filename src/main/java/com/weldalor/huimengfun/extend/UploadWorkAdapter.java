package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;

import java.util.List;

/**
 * 待上传图片（本地文件路径）的缩略图
 */
public class UploadWorkAdapter extends CustomerListAdapter<String> {

	/**
	 * 直接持有调用方的路径列表，调用方增删后 notifyDataSetChanged 即可
	 */
	public UploadWorkAdapter(Context context, List<String> paths) {
		super(context, R.layout.upload_work_item, paths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.upload_work_item, null);
			holder = new ViewHolder();
			holder.mPicImg = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HMImageLoader.loadImage("file://" + getItem(position), holder.mPicImg);
		return convertView;
	}

	/**
	 * Caches the row's ImageView.
	 */
	class ViewHolder {
		ImageView mPicImg;
	}
}
