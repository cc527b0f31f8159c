/*
 * Supplies the hooks BaseHouseListActivity calls for a list of SecondBaseInfo houses. The count
 * label starts at 0, and the GetSecCount task later replaces it with the count for the current
 * city. Searches run SearchSecondListTask against the shared adapter, list and refresh state.
 * Tapping a row opens its detail through BusinessUtil.gotoSecondDetail, using the row's hid and
 * thumbnail.
 */
package com.weldalor.huimengfun.ui.second;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.api.JsonData;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.extend.SecondHouseAdapter;
import com.weldalor.huimengfun.model.SecondBaseInfo;
import com.weldalor.huimengfun.task.GetDesignerCountTask;
import com.weldalor.huimengfun.task.SearchSecondListTask;
import com.weldalor.huimengfun.ui.BaseHouseListActivity;

import java.lang.reflect.Type;

public class SecondListAcitiy extends BaseHouseListActivity {

	@Override
	protected void onGetCount() {
		new GetSecCount(this).execute();
	}

	@Override
	protected void onExtraView() {
		// This sets a placeholder of 0 that GetSecCount overwrites once a count arrives.
		hostHouseText.setText(String.format(getString(R.string.count_sec_house), 0));
	}

	@Override
	protected void generateAdapter() {
		mAdapter = new SecondHouseAdapter(getApplicationContext(), -1);
		pullListView.setAdapter(mAdapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SecondListAcitiy.this.onItemClick(mAdapter, position);
			}
		});
	}

	protected void onItemClick(CustomerListAdapter adapter, int position) {
		// The list position runs one ahead of the adapter's items, so tapping position 1 reads
		// item 0.
		SecondBaseInfo baseInfo = ((SecondHouseAdapter)adapter).getmObjects().get(position - 1);
		BusinessUtil.gotoSecondDetail(this, baseInfo.getHid(), baseInfo.getThumb_pic());
	}

	@Override
	protected void reSearchHouse(boolean isRef) {
		// The refresh flag is stored before the task starts, because the task is handed the same
		// refreshInfo object.
		refreshInfo.refresh = isRef;
		new SearchSecondListTask(this, R.string.loading, pullListView, mAdapter, emptyView, refreshInfo, mCity.getCid(), searchInfo, dataType).execute();
	}

	/**
	 * Fetches the house count for mCity in the background, reusing GetDesignerCountTask.CountBean
	 * as its result type. onDoInBackground returns the response text, and getParseType gives
	 * JsonData<CountBean> as the type to parse it into.
	 */
	class GetSecCount extends CommonAsyncTask<GetDesignerCountTask.CountBean> {
		public GetSecCount(Context context) {
			super(context);
		}

		@Override
		public String onDoInBackground() throws NetworkUnavailableException,
				HtppApiException {
			return ((HMFunApplication)getApplication()).getApi().getSecondCount(mCity.getCid());
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<GetDesignerCountTask.CountBean>>() {
			}.getType();
		}
		
		@Override
		public void onAfterDoInBackground(GetDesignerCountTask.CountBean data) {
			// When the data is null, the placeholder count of 0 stays on screen.
			if (data != null)
				hostHouseText.setText(String.format(getString(R.string.count_sec_house), data.getCount()));
		}
	}
}
