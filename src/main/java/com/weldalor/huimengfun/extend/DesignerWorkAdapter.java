/*
 * Binds ShowPicInfo works to rows with a name, a picture count and a rounded thumbnail from the
 * first image, falling back to a placeholder. Rows are read from the base adapter's list through
 * getmObjects, so either constructor can be used. Views are cached in a ViewHolder stored in the
 * row's tag.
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
import com.weldalor.huimengfun.model.ShowPicInfo;

import java.util.List;

/** 
  * @Dc:设计师作品 
  *
  */
public class DesignerWorkAdapter extends CustomerListAdapter<ShowPicInfo> {

	public DesignerWorkAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
		
	}

	public DesignerWorkAdapter(Context context, int itemLayoutId,
			List<ShowPicInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent; its child views are then looked up once and kept in the
			// holder.
			convertView = mInflater.inflate(R.layout.item_designer_work, null);
			holder = new ViewHolder();
			holder.mWork_img = (ImageView) convertView.findViewById(R.id.work_img);
			holder.mWork_name_text = (TextView) convertView.findViewById(R.id.work_name_text);
			holder.mWork_numb_text = (TextView) convertView.findViewById(R.id.work_numb_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShowPicInfo info = getmObjects().get(position); 
		holder.mWork_name_text.setText(info.getShowname());
		holder.mWork_numb_text.setText(String.valueOf(info.getPic_count()));
		// The placeholder covers a null or empty image list and an empty first URL; setting it
		// also overwrites an image left by a recycled row.
		if (info.getImage()!=null&&info.getImage().size()>0) {
			if (!TextUtils.isEmpty(info.getImage().get(0).getUrl())) {
				HMImageLoader.loadImageWithOption(info.getImage().get(0).getUrl(), holder.mWork_img,HMImageLoader.roundCornersOption());
			}else {
				holder.mWork_img.setImageResource(R.drawable.no_img_data);
			}
		} else {
			holder.mWork_img.setImageResource(R.drawable.no_img_data);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row.
	 */
	class ViewHolder {
		ImageView mWork_img;
		TextView  mWork_name_text;
		TextView mWork_numb_text;
	}
}
