/*
 * Shows each IDisplay item's display name in a row and shows the check icon only on the row whose
 * position equals selectIndex. The selection is a position, not the item's key, so it must match
 * the order of the list given to the base adapter.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.IDisplay;
import com.weldalor.huimengfun.R;

import java.util.List;

/**
 * 房源筛选项（价格、区域、户型、用途）列表，选中项显示勾选图标
 */
public class FilterOptionAdater<T extends IDisplay> extends CustomerListAdapter<T> {

	/** 选中项的索引值。-1 表示没有选中项 */
	private int selectIndex = -1;

	public FilterOptionAdater(Context context, int itemLayoutId, List<T> mObjects, int selectIndex) {
		super(context, itemLayoutId, mObjects);
		this.selectIndex = selectIndex;
	}

	/**
	 * 不会刷新列表，之后需调用 setmObjects 或 notifyDataSetChanged
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropHoder holder;
		if (convertView == null) {
			// Rows always inflate prop_list_row; the layout id given to the constructor is only
			// passed on to the base class.
			convertView = mInflater.inflate(R.layout.prop_list_row, null);
			holder = new PropHoder((TextView) convertView.findViewById(R.id.tv_prop_name),
					(ImageView) convertView.findViewById(R.id.im_sel_pro));
			// The holder stored in the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (PropHoder) convertView.getTag();
		}
		holder.propName.setText(getItem(position).getDisplayName());
		// A selectIndex of -1 or one past the end of the list checks no row.
		if (selectIndex == position) {
			holder.selPro.setVisibility(View.VISIBLE);
		} else {
			// Both branches are needed because a recycled row may still show the icon from its
			// previous position. GONE also frees the icon's space.
			holder.selPro.setVisibility(View.GONE);
		}
		return convertView;
	}
}
