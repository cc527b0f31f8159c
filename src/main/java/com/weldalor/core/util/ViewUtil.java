/*
 * Helpers that show or hide a TextView or its parent depending on whether the text is empty,
 * colour part of a string, and page a pull-to-refresh list. A list load calls onPreLoadingListData
 * first to set the page in the shared RefreshInfo. It then calls an onListDataComplete overload
 * with the result, which reads the same refresh flag to decide whether to replace or append the
 * adapter contents and whether loading more from the end stays enabled.
 */
package com.weldalor.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.StringUtils;

import java.util.List;

public class ViewUtil {

	public static void setVisibleTextViewText(TextView tv, String text) {
		if (tv == null)
			return;
		if (StringUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	public static void setVisibleTextInParent(String value, TextView tv,
			View parent) {
		if (tv == null || parent == null) {
			return;
		}
		if (StringUtils.isEmpty(value)) {
			// Only the parent is hidden, so the TextView keeps whatever text it had before.
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
			tv.setText(value);
		}
	}

	public static void setTextDiffColor(TextView textView, String fullStr,
			int start, int length, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(fullStr);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// The third argument works as an exclusive end index, not a count: start 2 with length 5
		// colours characters 2 to 4.
		builder.setSpan(colorSpan, start, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	public static void onPreLoadingListData(
			PullToRefreshListView pullListView, RefreshInfo refreshinfo) {
		// A refresh restarts at page 1; anything else advances to the next page.
		if (refreshinfo.refresh) {
			refreshinfo.page = 1;
		} else {
			refreshinfo.page++;
		}
	}

	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview, CustomerListAdapter adapter,
			List list, RefreshInfo refreshinfo) {
		// Defaults to the no-more-data message and keeps the existing items when a refresh returns
		// null.
		onListDataComplete(context, pullListview, adapter, list, refreshinfo,
				R.string.no_more_data, false);
	}

	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview, CustomerListAdapter adapter,
			List list, RefreshInfo refreshinfo, int errorResId) {
		onListDataComplete(context, pullListview, adapter, list, refreshinfo,
				errorResId, false);
	}

	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview, CustomerListAdapter adapter,
			List list, RefreshInfo refreshinfo, int errorResId,
			boolean resetWhenEmpty) {
		if (list != null) {
			if (refreshinfo.refresh) {
				adapter.reset();
			}
			adapter.addAll(list);
			pullListview.onRefreshComplete();
			// A page shorter than getAvgpage() means the end is reached: with getAvgpage() 10, a
			// list of 7 allows only pulling from the start, while a list of 10 allows both
			// directions. An empty non-null list also takes this branch and shows no toast.
			if (list.size() < refreshinfo.getAvgpage()) {
				pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullListview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// A failed refresh keeps the old rows unless the caller asks for a reset.
			if (refreshinfo.refresh && resetWhenEmpty) {
				adapter.reset();
			}
			pullListview.onRefreshComplete();
			pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Passing 0 as errorResId suppresses the toast.
			if (errorResId != 0) {
				ToastUtil.showShort(context, errorResId);
			}
		}
	}

}
