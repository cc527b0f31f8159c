/*
 * Lists property names as plain strings and marks at most one row, the one whose position equals
 * selectIndex, with a visible selection icon. Callers change the mark through setSelectIndex,
 * which does not notify the list, so the list has to be refreshed separately.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.huimengfun.R;

import java.util.List;

public class PropAdapter extends CustomerListAdapter<String> {
	
	/** 选中项的索引值。*/
	private int selectIndex = -1;
	
	public PropAdapter(Context context, int itemLayoutId, 
			List<String> mObjects, int selectIndex) {
		super(context, itemLayoutId, mObjects);
		this.selectIndex = selectIndex;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropHoder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.prop_list_row, null);
			//find view
			holder = new PropHoder((TextView) convertView.findViewById(R.id.tv_prop_name),
					(ImageView) convertView.findViewById(R.id.im_sel_pro));
			convertView.setTag(holder);
		} else {
			holder = (PropHoder) convertView.getTag();
		}
		String propName = getmObjects().get(position);
		holder.propName.setText(propName);
		// Both branches are needed because rows are recycled. With selectIndex 2, row 2 shows the
		// icon, and a reused view bound to row 5 hides it.
		if (selectIndex == position) {
			holder.selPro.setVisibility(View.VISIBLE);
		} else {
			holder.selPro.setVisibility(View.GONE);
		}

		return convertView;
	}
}
