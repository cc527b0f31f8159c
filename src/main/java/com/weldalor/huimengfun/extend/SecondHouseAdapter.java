/*
 * Lists second-hand houses, with each SecondBaseInfo becoming a row of thumbnail, hot title, a
 * two-colour name line, price and address. getView recycles rows through SecondItemHolder, hides
 * the price when it is empty or "0", and leaves the name line to genSpecName. genSpecName joins
 * the name with optional room and area parts using string resources, then colours the name and the
 * suffix with separate spans.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.model.SecondBaseInfo;

import java.util.List;

/**
 * 二手房adapter。
 */
public class SecondHouseAdapter extends CustomerListAdapter<SecondBaseInfo> {

	public SecondHouseAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public SecondHouseAdapter(Context context, int itemLayoutId,
			List<SecondBaseInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.second_list_row, null);
		    // The arguments go in the order image, title, name, address, price, matching the
		    // holder constructor, where price comes after address.
		    holder = new SecondItemHolder(
		    		(ImageView) convertView.findViewById(R.id.im_house_thumb),
		    		(TextView) convertView.findViewById(R.id.tv_hot_title),
		    		(TextView) convertView.findViewById(R.id.tv_house_name),
		    		(TextView) convertView.findViewById(R.id.tv_address),
		    		(TextView) convertView.findViewById(R.id.tv_price));
		    convertView.setTag(holder);
		} else {
			holder = (SecondItemHolder) convertView.getTag();
		}
		
		SecondBaseInfo baseInfo = getmObjects().get(position);
		// An empty thumbnail URL shows the placeholder, which also replaces any image left from
		// the recycled row.
		if (TextUtils.isEmpty(baseInfo.getThumb_pic())) {
			holder.thumbImg.setImageResource(R.drawable.no_img_data);
		} else {
			HMImageLoader.loadImage(baseInfo.getThumb_pic(), holder.thumbImg);
		}
		holder.hotTitle.setText(baseInfo.getHotTitle());
		genSpecName(holder.name, baseInfo);
		// The price shows only when it is non-empty and not exactly "0"; INVISIBLE rather than
		// GONE keeps its space, so the row does not shift. A value of "0.0" is not equal to "0"
		// and is still shown.
		if (!TextUtils.isEmpty(baseInfo.getTotalPrice()) 
				&& !baseInfo.getTotalPrice().equals("0")) {
			holder.price.setVisibility(View.VISIBLE);
			// The money_ten_thousand resource supplies the format, and the raw price string is its
			// argument.
			holder.price.setText(String.format(context.getString(R.string.money_ten_thousand),
					baseInfo.getTotalPrice()));
		} else {
			holder.price.setVisibility(View.INVISIBLE);
		}
		holder.address.setText(baseInfo.getAddress());
		return convertView;
	}
	
	/**
	 * Builds the name line. Room and building area are appended only when each is non-empty and
	 * not "0", each through its own format resource, and the joined suffix is placed after the
	 * name in sec_spec_house_name.
	 */
	private void genSpecName(TextView textView, SecondBaseInfo baseInfo) {
		StringBuilder sbBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(baseInfo.getRoom())
				&& !baseInfo.getRoom().equals("0")) {
			sbBuilder.append(String.format(
					context.getString(R.string.room_unit), baseInfo.getRoom()));
		}
		if (!TextUtils.isEmpty(baseInfo.getBuildingArea()) 
				&& !baseInfo.getBuildingArea().equals("0")) {
			sbBuilder.append(String.format(
					context.getString(R.string.build_area_unit), baseInfo.getBuildingArea()));
		}
		String totalStr = String.format(context.getString(R.string.sec_spec_house_name),
				baseInfo.getName(), sbBuilder.toString());
		SpannableStringBuilder sb = new SpannableStringBuilder(totalStr);
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#252525"));
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#7F7F7F"));
		// Span boundaries assume the formatted text starts with the name itself. For a name of
		// length 6, characters 0 to 5 get the first colour and everything from 6 to the end gets
		// the second.
		sb.setSpan(fcs1, 0, baseInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(fcs2, baseInfo.getName().length(), sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}
	
	/**
	 * Holds the looked-up views of one row; it is built once per inflated row and kept as the
	 * row's tag.
	 */
	class SecondItemHolder {
		public ImageView thumbImg;
		public TextView hotTitle, name, price, address;
		
		public SecondItemHolder(ImageView thumbImg, TextView hotTitle, 
				TextView name, TextView address, TextView price) {
			this.thumbImg = thumbImg;
			this.hotTitle = hotTitle;
			this.name = name;
			this.address = address;
			this.price = price;
		}
	}
}
