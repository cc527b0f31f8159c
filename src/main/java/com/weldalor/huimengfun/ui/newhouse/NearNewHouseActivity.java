/*
 * Shows new housing developments near the user's stored location. onCreate restores the saved city
 * and location from the application object. It then starts GetNearHouseTask with the city id and
 * coordinates, and the task's success callback either fills NearHouseListAdapter or reveals the
 * empty view. The adapter renders each HouseDistanceModel through a recycled NearHouseItemHolder.
 * A row tap reads the same adapter list to open the detail page for that house.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.AndroidUtils;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.HouseItemHolder;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.HouseDistanceModel;
import com.weldalor.huimengfun.model.LocationInfo;
import com.weldalor.huimengfun.task.GetNearHouseTask;
import com.weldalor.huimengfun.task.IResultListener;

import java.util.List;

/**
 * 附近新楼盘
 */
public class NearNewHouseActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;

	/**
	 * Placeholder for an empty result; hidden once a non-empty list arrives and shown again when
	 * the task returns nothing.
	 */
	private View emptyView;

	private NearHouseListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_newhouse);
		initViews();
		City mCity = HMFunApplication.getInstance().restoreCity();
		LocationInfo locInfo = HMFunApplication.getInstance().restoreLocateInfo();

		new GetNearHouseTask(this, R.string.loading, mCity.getCid(), locInfo.longitude, locInfo.latitude,
				new IResultListener<List<HouseDistanceModel>>() {

					@Override
					public void onSuccess(List<HouseDistanceModel> result) {
						// A null or empty result only shows the empty view and a toast; the
						// adapter's current data is left as it is.
						if (result != null && result.size() > 0) {
							emptyView.setVisibility(View.GONE);
							mAdapter.setmObjects(result);
						} else {
							emptyView.setVisibility(View.VISIBLE);
							ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
						}

					}

					// Failures are ignored here, so the list stays in its initial empty state.
					@Override
					public void onError(String errMsg) {
					}
				}).execute();
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_house);
		emptyView = findViewById(R.id.ll_empty_view);
		((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.empty_near_house));

		// The -1 layout id is not what rows are built from: getView below inflates
		// item_near_newhouse_row directly.
		mAdapter = new NearHouseListAdapter(getApplicationContext(), -1);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the adapter list directly because this ListView has no
				// header; each HouseDistanceModel is assignable to HouseBaseInfo.
				HouseBaseInfo baseInfo = mAdapter.getmObjects().get(position);
				BusinessUtil.gotoNewHouseDetail(NearNewHouseActivity.this, baseInfo.getHid(), baseInfo.getThumb_pic());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				SystemUtil.goBack(this);
				break;

			default:
				break;
		}
	}

	class NearHouseListAdapter extends CustomerListAdapter<HouseDistanceModel> {

		public NearHouseListAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		public NearHouseListAdapter(Context context, int itemLayoutId, List<HouseDistanceModel> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NearHouseItemHolder holder;
			// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_near_newhouse_row, null);
				holder = new NearHouseItemHolder((ImageView) convertView.findViewById(R.id.im_house_thumb),
						(TextView) convertView.findViewById(R.id.tv_house_name), (TextView) convertView
								.findViewById(R.id.tv_price), (TextView) convertView.findViewById(R.id.tv_price_unit),
						(TextView) convertView.findViewById(R.id.tv_address), (TextView) convertView
								.findViewById(R.id.tv_sale_status), (TextView) convertView.findViewById(R.id.tv_distance));
				convertView.setTag(holder);
			} else {
				holder = (NearHouseItemHolder) convertView.getTag();
			}
			HouseDistanceModel info = getmObjects().get(position);
			// 加载图片
			if (TextUtils.isEmpty(info.getThumb_pic())) {
				holder.thumbImg.setImageResource(R.drawable.no_img_data);
			} else {
				HMImageLoader.loadImage(info.getThumb_pic(), holder.thumbImg);
			}
			// 设置名称
			holder.name.setText(info.getName());
			// 如果当前均价为0则不显示单位
			if (info.getPrice_display() == 0) {
				// Besides hiding the unit, a zero price is drawn in grey as the empty_price
				// placeholder text.
				holder.priceUnit.setVisibility(View.GONE);
				holder.price.setTextColor(context.getResources().getColor(R.color.color_7F));
				holder.price.setText(R.string.empty_price);
			} else {
				// The unit must be made visible again because a recycled row may have hidden it
				// for a zero price.
				holder.priceUnit.setVisibility(View.VISIBLE);
				// 设置均价单位
				holder.priceUnit.setText(info.getUnit());
				// 设置均价颜色
				holder.price.setTextColor(context.getResources().getColor(R.color.color_import));
				holder.price.setText(String.valueOf(info.getPrice_display()));
			}

			// 设置地址
			holder.address.setText(info.getAddress());
			// 设置销售状态颜色
			if (info.getSaletext().equals(context.getResources().getString(R.string.sale_in_sale))) {
				// Only text equal to the sale_in_sale string gets the on-sale colour; any other
				// status uses the sold-out colour.
				holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale));
			} else {
				holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale_out));
			}
			holder.saleStatus.setText(info.getSaletext());
			// 设置距离
			double mm = info.getDistance();
			// The distance is treated as metres: dividing by 1000 gives kilometres, e.g. 2500
			// becomes 2.5, which convertDouble limits with a scale of 2 before " km" is appended.
			holder.distance.setText(new StringBuilder(String.valueOf(CommonUtil.convertDouble(mm / 1000, 2))).append(" km").toString());
			return convertView;
		}

	}

	// 附近新楼盘列表ViewHolder
	class NearHouseItemHolder extends HouseItemHolder {
		/**
		 * Extra view beyond the shared HouseItemHolder fields, filled by getView with the
		 * kilometre text.
		 */
		public TextView distance;

		public NearHouseItemHolder(ImageView thumbImg, TextView name, TextView price, TextView priceUnit, TextView address, TextView saleStatus, TextView distance) {
			super(thumbImg, name, price, priceUnit, address, saleStatus);
			this.distance = distance;
		}

	}
}
