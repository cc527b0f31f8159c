/*
 * Shows designer works as rows of cover image, show name and picture count, one row per
 * ShowPicInfo. getView reuses inflated rows through a tagged ViewHolder and fills them from the
 * base class list.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.ImageInfo;
import com.weldalor.huimengfun.model.ShowPicInfo;

import java.util.List;

public class MyWorkAdapter extends CustomerListAdapter<ShowPicInfo> {

	public MyWorkAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public MyWorkAdapter(Context context, int itemLayoutId, List<ShowPicInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_designer_work, null);
			v.mWork_img = (ImageView) convertView.findViewById(R.id.work_img);
			v.mWork_name_text = (TextView) convertView.findViewById(R.id.work_name_text);
			v.mWork_numb_text = (TextView) convertView.findViewById(R.id.work_numb_text);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		ShowPicInfo orInfo = getmObjects().get(position);

		v.mWork_name_text.setText(orInfo.getShowname());
		// Converting the count to a String keeps setText on its CharSequence overload, since a
		// number passed to setText(int) would be read as a resource id.
		v.mWork_numb_text.setText(String.valueOf(orInfo.getPic_count()));
		List<ImageInfo> imgUrlList = orInfo.getImage();
		// 以作品的第一张图作为封面
		if (imgUrlList.isEmpty() || TextUtils.isEmpty(imgUrlList.get(0).getUrl())) {
			v.mWork_img.setImageResource(R.drawable.no_img_data);
		} else {
			HMImageLoader.loadImage(imgUrlList.get(0).getUrl(), v.mWork_img);
		}
		return convertView;
	}

	/**
	 * Caches the image view and the two text views found when the row is inflated.
	 */
	class ViewHolder {
		ImageView mWork_img;
		TextView mWork_name_text, mWork_numb_text;

	}

}
