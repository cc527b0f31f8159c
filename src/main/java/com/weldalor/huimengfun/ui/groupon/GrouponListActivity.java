/*
 * Shows the group-buy offers for the stored city in a pull-to-refresh list and lets the user sign
 * up for one from its row. onCreate reads the city and user, builds the views, registers a
 * broadcast receiver and then starts the first load, and every load runs a GetGrouponListTask that
 * is handed the list, adapter, shared RefreshInfo, city id, phone and empty view. Pull-down
 * reloads and pull-up asks for more rows through the same task with a different refresh flag. A
 * sign-up broadcast triggers a full reload, while a sign-up made from a row updates that row's
 * model in place.
 */
package com.weldalor.huimengfun.ui.groupon;

import android.content.Context;
import android.content.IntentFilter;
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
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.GrouponBaseModel;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.receiver.GrouponSignupReceiver;
import com.weldalor.huimengfun.task.GetGrouponListTask;

import java.util.List;

public class GrouponListActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshListView pullListView;
	private GrouponListAdapter mAdapter;

	private City mCity;
	private UserInfo user;

	/**
	 * Shared by every load: loadData overwrites its refresh flag before each task, so tasks all
	 * read the same object.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private View emptyView;
	private String phone;
	/**
	 * Registered in setReceiver and unregistered in onDestroy, so the two must stay paired across
	 * the activity's life.
	 */
	private GrouponSignupReceiver grouponReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon_list);
		// initData must run first because initView reads mCity for the title and loadData reads
		// mCity and phone.
		initData();
		initView();
		setReceiver();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播接收器
		this.unregisterReceiver(grouponReceiver);
	}
	
	/**
	 * A broadcast with the group-buy sign-up action reloads the whole list from the first page;
	 * the group id it carries is not used.
	 */
	private void setReceiver() {
		grouponReceiver = new GrouponSignupReceiver(new GrouponSignupReceiver.GrouponSignupListener() {
			@Override
			public void onGrouponSignupSuccess(int grouponId) {
				loadData();
			}
		});
		//注册团购报名广播接收器
        registerReceiver(grouponReceiver, new IntentFilter("com.weldalor.huimengfun.grouponSignup"));
	}
	
	/**
	 * phone stays null when no user is signed in, and that null is passed straight to each load
	 * task.
	 */
	private void initData() {
		mCity = HMFunApplication.getInstance().restoreCity();
		user = HMFunApplication.getInstance().getCurUser();
		phone = user == null ? null : user.getPhone();
	}

	private void initView() {
		((TextView) findViewById(R.id.navigate_title)).setText(String.format(getString(R.string.groupon_list),
				mCity.getCityName()));
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up, which map to reload and load-more below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// false marks this as a follow-on load rather than a reload, via the shared
				// RefreshInfo.
				loadData(false);
			}

		});
		// -1 is passed as the item layout id because getView inflates its own row layout.
		mAdapter = new GrouponListAdapter(this.getApplicationContext(), -1);
		pullListView.setAdapter(mAdapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions here run one ahead of adapter indexes, so position 1 maps to the
				// first model and index 0.
				GrouponBaseModel baseInfo = mAdapter.getmObjects().get(position - 1);
				BusinessUtil.gotoNewHouseDetail(GrouponListActivity.this, baseInfo.getHid(),
						baseInfo.getThumb_pic());
			}
		});
		
		emptyView = findViewById(R.id.ll_empty_view);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}

	private void loadData() {
		loadData(true);
	}

	/**
	 * Each call starts a new task; no check stops a pull from starting while another load is still
	 * running.
	 */
	private void loadData(boolean refresh) {
		refreshInfo.refresh = refresh;
		GetGrouponListTask task = new GetGrouponListTask(this,
				R.string.loading, pullListView, mAdapter, refreshInfo,
				mCity.getCid(), phone, emptyView);
		task.execute();
	}

	class GrouponListAdapter extends CustomerListAdapter<GrouponBaseModel> {
		public GrouponListAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		public GrouponListAdapter(Context context, int itemLayoutId,
				List<GrouponBaseModel> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GrouponItemHolder holder;
			// Rows are inflated once and then recycled, with their child views cached in a holder
			// stored as the view tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.groupon_list_row, null);
				holder = new GrouponItemHolder(
						(TextView) convertView.findViewById(R.id.tv_house_name),
						(TextView) convertView.findViewById(R.id.tv_groupon_info),
						convertView.findViewById(R.id.ll_inner_price),
						(TextView) convertView.findViewById(R.id.tv_price),
						(TextView) convertView.findViewById(R.id.tv_price_unit),
						convertView.findViewById(R.id.tv_empty_price),
						(TextView) convertView.findViewById(R.id.tv_join_count),
						(TextView) convertView.findViewById(R.id.tv_house_count),
						(TextView) convertView.findViewById(R.id.tv_end_date),
						(ImageView) convertView.findViewById(R.id.im_house),
						(TextView) convertView.findViewById(R.id.tv_address),
						convertView.findViewById(R.id.ll_btn_join),
						(ImageView) convertView.findViewById(R.id.im_joined),
						(TextView) convertView.findViewById(R.id.tv_join));
				convertView.setTag(holder);
			} else {
				holder = (GrouponItemHolder) convertView.getTag();
			}
			GrouponBaseModel info = getmObjects().get(position);
			// Status 0 means not joined: the button stores the row position as its tag so
			// SignupClick can find the model, and it is given a click handler.
			if(info.getStatus() == 0){//未参与
				holder.joinView.setTag(position);
				holder.joinView.setBackgroundResource(R.drawable.new_but_bg_select);
				holder.joinView.setOnClickListener(new SignupClick());
				holder.joinedImg.setVisibility(View.GONE);
				holder.joinText.setText(R.string.my_want_signup);
			}else{//已报名
				// The listener is cleared because a recycled row may still carry the handler from
				// an unjoined row.
				holder.joinView.setBackgroundResource(R.drawable.gray_img);
				holder.joinView.setOnClickListener(null);
				holder.joinedImg.setVisibility(View.VISIBLE);
				holder.joinText.setText(R.string.signned);
			}
			holder.name.setText(info.getName());
			holder.info.setText(info.getInfo());
			// A price of 0 hides the price block and shows the empty placeholder; INVISIBLE rather
			// than GONE keeps the row layout from shifting.
			if(info.getPrice() == 0){//空
				holder.priceView.setVisibility(View.INVISIBLE);
				holder.priceEmptyView.setVisibility(View.VISIBLE);
			}else{//有价格
				holder.priceView.setVisibility(View.VISIBLE);
				holder.priceEmptyView.setVisibility(View.INVISIBLE);
				holder.price.setText(String.valueOf(info.getPrice()));
				holder.priceUnit.setText(info.getUnit());
			}
			holder.joinCount.setText(String.valueOf(info.getJoinCount()));
			holder.houseCount.setText(String.valueOf(info.getHouseCount()));
			holder.endDate.setText(String.valueOf(info.getEndDate()));
			// Rows with no thumbnail URL get the bundled no-image drawable so a recycled row does
			// not keep an earlier picture.
			if(TextUtils.isEmpty(info.getThumb_pic())){
				holder.thumbImg.setImageResource(R.drawable.no_img_data);
			}else{
				HMImageLoader.loadImage(info.getThumb_pic(), holder.thumbImg);
			}
			holder.address.setText(info.getAddress());
			
			return convertView;
		}
		
	}
	
	/**
	 * Handles the sign-up button on a row and updates that row locally once the sign-up call
	 * finishes, without reloading the list.
	 */
	class SignupClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag is the adapter index set in getView, so it stays correct only while the list
			// has not been reordered since the row was bound.
			Integer position = (Integer) v.getTag();
			final GrouponBaseModel groupModel = mAdapter.getmObjects().get(position);
			BusinessUtil.joinGroupon(GrouponListActivity.this, user, groupModel.getGid(),
					1, new BusinessUtil.OnFinal() {
				
				@Override
				public void onFinal() {
					// Marking status 1 and updating the join count through incrementCount, then
					// notifying the adapter, redraws the row as joined with the grey button.
					groupModel.setStatus(1);
					groupModel.setJoinCount(BusinessUtil.incrementCount(groupModel.getJoinCount(), true));
					mAdapter.notifyDataSetChanged();
				}
			});
		}
		
	}
	
	/**
	 * Caches the child views of one groupon_list_row so getView looks them up only when a row is
	 * first inflated.
	 */
	class GrouponItemHolder{
		public TextView name;
		public TextView info;
		public View priceView;
		public TextView price;
		public TextView priceUnit;
		public View priceEmptyView;
		public TextView joinCount;
		public TextView houseCount;
		public TextView endDate;
		public ImageView thumbImg;
		public TextView address;
		
		public View joinView;
		public ImageView joinedImg;
		public TextView joinText;
		
		public GrouponItemHolder(TextView name, TextView info, View priceView,
				TextView price, TextView priceUnit, View priceEmptyView,
				TextView joinCount, TextView houseCount, TextView endDate,
				ImageView thumbImg, TextView address, View joinView,
				ImageView joinedImg, TextView joinText) {
			super();
			this.name = name;
			this.info = info;
			this.priceView = priceView;
			this.price = price;
			this.priceUnit = priceUnit;
			this.priceEmptyView = priceEmptyView;
			this.joinCount = joinCount;
			this.houseCount = houseCount;
			this.endDate = endDate;
			this.thumbImg = thumbImg;
			this.address = address;
			this.joinView = joinView;
			this.joinedImg = joinedImg;
			this.joinText = joinText;
		}
		
	}
}
