/*
 * Dialog that lists style names with checkboxes and returns at most three chosen names to a
 * callback. Tapping a row toggles its checkbox, records the state by position in the adapter's
 * static isSelected map, and adds or removes the row's name in selectArray. The confirm button
 * checks the count, passes the names to the static appList callback, and dismisses. The callback
 * is static, so it must be registered through getInstacts before confirming, and the last one
 * registered serves every dialog.
 */
package com.weldalor.huimengfun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.extend.Style_ListAdapter;

import java.util.ArrayList;

public class ShowStyleDialog extends Dialog {
	private Style_ListAdapter mGallery_appInfoAdapter;
	private ArrayList<String> mAppInfos;
	/**
	 * Names in the order they were checked; unchecking removes the first entry equal to the row's
	 * text.
	 */
	private ArrayList<String> selectArray;
	private Context mContext;
	public static upDataAppList appList = null;

	public ShowStyleDialog(Context context, ArrayList<String> mAppInfo) {
		super(context);
		mContext = context;
		mAppInfos = mAppInfo;
		selectArray = new ArrayList<String>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_more_style);
		initView();
	}

	private void initView() {
		ListView mList = (ListView) findViewById(R.id.list_app);
		TextView mIsOk = (TextView) findViewById(R.id.menu);
		mGallery_appInfoAdapter = new Style_ListAdapter(mAppInfos, mContext);
		mList.setAdapter(mGallery_appInfoAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on each row's tag being the adapter's ViewHold.
				final Style_ListAdapter.ViewHold mViewHold = (Style_ListAdapter.ViewHold) view.getTag();
				mViewHold.mCheck.toggle();
				Style_ListAdapter.isSelected.put(position,
						mViewHold.mCheck.isChecked());
				if (mViewHold.mCheck.isChecked()) {
					selectArray.add(mViewHold.appName.getText().toString());
				} else {
					selectArray.remove(mViewHold.appName.getText().toString());
				}
			}
		});
		mIsOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With four or more checked, only a toast appears and the dialog stays open; zero
				// to three, including none, are accepted.
				if (selectArray.size() > 3) {
					ToastUtil.showShort(mContext, "一次最多选择三种风格");
				} else {
					// With no callback registered, the dialog still closes but the selection is
					// not passed on.
					if (appList != null) {
						appList.upDataAppForIndex(selectArray);
					}
					dismiss();
				}
			}
		});
	}

	public static void getInstacts(upDataAppList interf) {
		ShowStyleDialog.appList = interf;
	}

	public interface upDataAppList {
		public void upDataAppForIndex(ArrayList<String> selectArray);
	}

}
