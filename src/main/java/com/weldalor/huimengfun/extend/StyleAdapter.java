/*
 * Shows each style string from the caller's own list in a row of item_style_grid, reusing rows
 * through a ViewHolder kept in the view tag.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;

import java.util.List;

/**
 * 设计师认证中已选的风格
 */
public class StyleAdapter extends CustomerListAdapter<String> {

	/**
	 * 直接持有调用方的列表，调用方删改后 notifyDataSetChanged 即可
	 */
	public StyleAdapter(Context context, List<String> styles) {
		super(context, R.layout.item_style_grid, styles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when there is no recycled view.
			convertView = mInflater.inflate(R.layout.item_style_grid, null);
			holder = new ViewHolder();
			holder.mStyle_text = (TextView) convertView.findViewById(R.id.style_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag.
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, so recycled rows show the right style.
		holder.mStyle_text.setText(getItem(position));
		return convertView;
	}

	/**
	 * Caches the row's TextView.
	 */
	public static class ViewHolder {
		public TextView mStyle_text;
	}
}
