/*
 * Base adapter for LinearLayoutListView: getView inflates itemLayoutId for a row and hands the
 * item, position and row view to the subclass's render.
 */
package com.weldalor.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.core.adapter.CustomerListAdapter;

import java.util.List;

/**
 * LinearLayoutListView的适配器: 每行由itemLayoutId填充, 子类在render中绑定数据
 */
public abstract class LinearLayoutAdapter<T> extends CustomerListAdapter<T> {

	public LinearLayoutAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	public LinearLayoutAdapter(Context context, int itemLayoutId, List<T> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed convertView is reused as is, so render must set every field it shows.
		// LinearLayoutListView always passes null, so there each row is inflated fresh.
		View view = convertView != null ? convertView : mInflater.inflate(getItemLayoutId(), parent, false);
		render(getItem(position), position, view);
		return view;
	}

	/**
	 * 绑定一行的数据
	 */
	protected abstract void render(T item, int position, View view);
}
