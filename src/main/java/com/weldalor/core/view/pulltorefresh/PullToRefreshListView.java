/*
 * Supplies a ListView with a header row to PullToRefreshBase and maps the base callbacks onto
 * header states. While pulling down it shows an arrow and the pull or release text; while
 * refreshing it shows a spinner and the refreshing text; otherwise the header is hidden.
 */
package com.weldalor.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldalor.huimengfun.R;

/**
 * 可下拉刷新的ListView。列表有一个头部行(pull_to_refresh_header_vertical), 只在下拉和刷新时显示,
 * 所以OnItemClickListener得到的position比适配器的位置大1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mHeaderContent;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the base constructor before this class's constructor body. The header fields
	 * have no initializers, so the values set here remain.
	 */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		FrameLayout header = new FrameLayout(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, header);
		// Only the inflated content is hidden, so the FrameLayout stays in the list as its
		// permanent header row.
		mHeaderContent = header.getChildAt(0);
		mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mHeaderContent.setVisibility(View.GONE);
		// Added as not selectable; getCount and the list's positions include it.
		listView.addHeaderView(header, null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// True when the first row, the header, is visible and not scrolled up, or when no rows are
		// laid out.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		// getCount includes the header, so the last adapter item must be visible and its bottom
		// must lie within the list height.
		if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
			return false;
		}
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		return lastChild == null || lastChild.getBottom() <= listView.getHeight();
	}

	@Override
	protected void onPullingDown(boolean release) {
		mHeaderContent.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		// The arrow turns 180 degrees once the pull passes the threshold.
		mHeaderImage.setRotation(release ? 180 : 0);
		mHeaderText.setText(release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	@Override
	protected void onRefreshing() {
		mHeaderContent.setVisibility(View.VISIBLE);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	@Override
	protected void onReset() {
		// Only hides the content; onPullingDown and onRefreshing set the image, spinner and text
		// each time they run.
		mHeaderContent.setVisibility(View.GONE);
	}
}
