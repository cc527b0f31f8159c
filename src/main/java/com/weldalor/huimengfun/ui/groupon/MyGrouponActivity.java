/*
 * Lists the group-buy offers the current user has joined, loaded once when the screen is created.
 * onCreate reads the user, builds the list with the empty view, then runs a MyGrouponTask with the
 * user's phone whose listener either fills the adapter or shows the empty view. Rows reuse the
 * new-house row layout and HouseItemHolder, and tapping a row opens that house's detail screen.
 */
package com.weldalor.huimengfun.ui.groupon;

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
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.AndroidUtils;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.HouseItemHolder;
import com.weldalor.huimengfun.model.MyGroupon;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.MyGrouponTask;

import java.util.List;

public class MyGrouponActivity extends BaseActivity implements View.OnClickListener{


	private ListView mListView;

	MyGrouponAdapter mAdapter;

	private View emptyView;

	/**
	 * The phone of this user is read with no null check in onCreate, so the screen expects a
	 * signed-in user.
	 */
	private UserInfo user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_newhouse);
		initData();
		initViews();
		// Loads a single page, page 1; there is no pull-to-refresh or load-more here.
		new MyGrouponTask(this, R.string.loading, user.getPhone(), 1,
				new IResultListener<List<MyGroupon>>() {
					@Override
					public void onSuccess(List<MyGroupon> result) {
						// A non-empty result replaces the adapter's contents and hides the empty
						// view, while null or an empty list shows the empty view.
						if (result != null && result.size() > 0) {
							emptyView.setVisibility(View.GONE);
							mAdapter.setmObjects(result);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
						
					}
					
					// Errors are ignored, so the list stays empty and the empty view keeps its
					// current visibility.
					@Override
					public void onError(String errMsg) {
					}
				}).execute();
	}
	
	private void initData() {
		user = HMFunApplication.getInstance().getCurUser();
	}

	/**
	 * Reuses a shared list layout and sets the empty view's message to the groupon-specific text.
	 */
	private void initViews(){
		
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.my_groupon);
		
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_house);
		emptyView = findViewById(R.id.ll_empty_view);
		((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(getString(R.string.empty_groupon));
		mAdapter = new MyGrouponAdapter(getApplicationContext(), -1);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header, so the click position equals the adapter index.
				MyGroupon baseInfo = mAdapter.getmObjects().get(position);
				BusinessUtil.gotoNewHouseDetail(MyGrouponActivity.this, baseInfo.getHid(),
						baseInfo.getThumb_pic());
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
	
	class MyGrouponAdapter extends CustomerListAdapter<MyGroupon> {
		public MyGrouponAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		public MyGrouponAdapter(Context context, int itemLayoutId,
				List<MyGroupon> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		/**
		 * Binds a MyGroupon into the recycled new-house row, creating and tagging a
		 * HouseItemHolder only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HouseItemHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.newhouse_list_row,
						null);
				holder = new HouseItemHolder(
						(ImageView) convertView.findViewById(R.id.im_house_thumb),
						(TextView) convertView.findViewById(R.id.tv_house_name),
						(TextView) convertView.findViewById(R.id.tv_price),
						(TextView) convertView.findViewById(R.id.tv_price_unit),
						(TextView) convertView.findViewById(R.id.tv_address),
						(TextView) convertView.findViewById(R.id.tv_sale_status));
				convertView.setTag(holder);
			} else {
				holder = (HouseItemHolder) convertView.getTag();
			}
			MyGroupon info = getmObjects().get(position);
			
			if(TextUtils.isEmpty(info.getThumb_pic())){
				holder.thumbImg.setImageResource(R.drawable.no_img_data);
			}else{
				HMImageLoader.loadImage(info.getThumb_pic(), holder.thumbImg);
			}
			
			holder.name.setText(info.getName());
			// A price of 0 hides the unit and shows the empty-price text in grey; the colour is
			// set in both branches so recycled rows never keep the wrong one.
			if(info.getPrice() == 0){//空
				holder.priceUnit.setVisibility(View.GONE);
				holder.price.setTextColor(context.getResources().getColor(R.color.color_7F));
				holder.price.setText(R.string.empty_price);
			}else{//非空
				holder.priceUnit.setVisibility(View.VISIBLE);
				holder.priceUnit.setText(info.getUnit());
				holder.price.setTextColor(context.getResources().getColor(R.color.color_import));
				holder.price.setText(String.valueOf(info.getPrice()));
			}
			holder.address.setText(info.getAddress());
			
			// The status text decides the colour: an exact match with the in-sale string gives the
			// sale colour, and any other text gives the sold-out colour.
			if (info.getSaletext().equals(context.getResources().getString(R.string.sale_in_sale))) {
				holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale));
			} else {//已售罄
				holder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale_out));
			}
			holder.saleStatus.setText(info.getSaletext());
			
			return convertView;
		}

	}
}
