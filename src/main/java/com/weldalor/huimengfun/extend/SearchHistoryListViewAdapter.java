/*
 * Shows each search keyword string in a row of activity_search_history_item, reusing recycled rows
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
 * 搜索历史（每格一个关键字）
 */
public class SearchHistoryListViewAdapter extends CustomerListAdapter<String> {

	/**
	 * list 可为 null，此时没有条目
	 */
	public SearchHistoryListViewAdapter(Context context, List<String> list) {
		super(context, R.layout.activity_search_history_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating without a parent means the root layout's layout_ attributes are not
			// applied.
			convertView = mInflater.inflate(R.layout.activity_search_history_item, null);
			holder = new ViewHolder();
			holder.mSearchTextView = (TextView) convertView.findViewById(R.id.search_text);
			// Storing the holder lets later calls with a recycled row skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every call rebinds the text, so a recycled row never keeps an old keyword.
		holder.mSearchTextView.setText(getItem(position));
		return convertView;
	}

	/**
	 * Caches the row's TextView.
	 */
	public static class ViewHolder {
		public TextView mSearchTextView;
	}
}
