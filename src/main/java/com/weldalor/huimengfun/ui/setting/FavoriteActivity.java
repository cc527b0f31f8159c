/*
 * Shows the user's saved houses from the local database in a list, opens a house's detail page on
 * tap, and supports an edit mode for ticking rows and deleting them. Selection lives in three
 * shared fields: mSelectList (one flag per row, in houseInfo order), mSelectItems (how many are
 * ticked) and mIsSelectAll. Each click handler updates those fields first and then gives houseInfo
 * back to the adapter. getView reads the same fields to draw each row's tick image. The edit
 * button, a long press, the select-all bar and the delete bar all switch or change this state, and
 * a delete re-queries the database afterwards.
 */
package com.weldalor.huimengfun.ui.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.AndroidUtils;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.HMImageLoader;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.model.HouseBaseInfo;
import com.weldalor.huimengfun.model.UpDateFavorityForId;

import java.util.List;

/**
 * 收藏
 *
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener, UpDateFavorityForId {

	
    private boolean mIsDelBottomMenuShow;// 删除操作菜单
    private boolean mIsSelectAll;// 全部选择
    /**
     * Rebuilt by loadData and onResume only when the query returns at least one row; its indexes
     * match houseInfo positions.
     */
    private boolean[] mSelectList;// 选择数组(用于标识每条是否被选中)
    /**
     * Kept equal to the number of true entries in mSelectList; reaching mSelectList.length is what
     * turns on select-all.
     */
    private int mSelectItems;// 被选中条目的个数
	private LinearLayout mDeleteBottomMenu; // 删除的菜单块
	private RelativeLayout select_all_layout;
	private ListView mListView;
	private ImageView select_all_img;
	private HouseListAdapter mAdapter;
	private RelativeLayout mDelet_Layout;
	private Button edit_btn;
	private DBManager db;
	private Context mContext;
	private TextView mTitle;
	private List<HouseBaseInfo> houseInfo;
	private Button mSelAllBtn;
	/**
	 * True while the edit button would enter edit mode; always flipped together with
	 * mIsDelBottomMenuShow.
	 */
	private Boolean isEdit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitity_favorite);
		mContext = this;
		db = new DBManager(getApplicationContext());
		edit_btn = (Button) findViewById(R.id.btn_edit_right);
		mDeleteBottomMenu = (LinearLayout) findViewById(R.id.delete_layout);
		mTitle = (TextView) findViewById(R.id.navigate_title);
		String title = getIntent().getStringExtra("title");
		mTitle.setText(title);
		select_all_img = (ImageView) findViewById(R.id.select_all_image);
		
		initViews();
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		
		// Queries the favourites again on a background thread after initViews has already loaded
		// them synchronously; the result replaces houseInfo.
		new LoadDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	protected void onResume() {
		// Re-reads the favourites and rebuilds the selection array, so the list matches the
		// database each time the screen returns to the foreground.
		if (houseInfo != null && mAdapter != null) {
			houseInfo = db.queryAllFavourite();// 重新获取收藏夹中的数据
			if (houseInfo != null && houseInfo.size() > 0) {
				mSelectList = new boolean[houseInfo.size()];
			}
			mAdapter.setmObjects(houseInfo);
		}
		// Coming back always clears every tick, the count and the select-all image, even if the
		// user was in edit mode.
		if (mSelectList != null) {
			selectAllOrNone(false);
			mSelectItems = 0;
			select_all_img.setBackgroundResource(R.drawable.collection_cancle_select_img);
			changeSelectionText();
		}
		if(houseInfo == null || houseInfo.size() == 0 )
			initNoDataView();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 初始化view
	private void initViews() {
		// Must run first: changeCollectionFragmentDisplay at the end of this method reads
		// houseInfo to decide between the list and the empty view.
		loadData();
		mSelAllBtn = (Button) findViewById(R.id.sel_all_but);
		select_all_layout = (RelativeLayout) findViewById(R.id.select_all_layout);
		mDelet_Layout = (RelativeLayout) findViewById(R.id.delete_relayout);
		mListView = (ListView)findViewById(R.id.lv_house);
		// A ColorDrawable with colour 0 is fully transparent, so tapped rows get no highlight.
		mListView.setSelector(new ColorDrawable(0));
		// The layout id is unused, because getView inflates newhouse_list_row itself.
		mAdapter = new HouseListAdapter(getApplicationContext(), -1);
		// 我的收藏下的（全选、取消全选、事件的监听）
		select_all_layout.setOnClickListener(this);
		// 删除键事件的监听
		mDelet_Layout.setOnClickListener(this);
		mListView.setEmptyView(findViewById(R.id.no_favorite_layout));
		changeCollectionFragmentDisplay(true);
	}
	
	// 判断是否展示用户收藏，设置view
		private void changeCollectionFragmentDisplay(Boolean isCreateView) {
			// The adapter is attached and the edit button shown only when there is at least one
			// favourite; otherwise the edit button is hidden.
			if (houseInfo != null
					&& !houseInfo.isEmpty()) {
				initCollectionGridViewAdapter(mListView);
				edit_btn.setVisibility(View.VISIBLE);
				
				if (isCreateView) {
					mAdapter.setmObjects(houseInfo);
				}
			} else {
				initNoDataView();
			}
		}
	  /**
			 * 初始化adapter,点击事件，长点击事件的处理
			 */
			private void initCollectionGridViewAdapter(
					ListView collectionGridView) {
				collectionGridView.setAdapter(mAdapter);
				collectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 没有展示底部控制菜单，没有选择的逻辑
						if (!mIsDelBottomMenuShow) {
							HouseBaseInfo bookMark = mAdapter.getItem(position);
							if (bookMark != null) {
								db.addHistory(bookMark,System.currentTimeMillis());
								BusinessUtil.gotoNewHouseDetail(FavoriteActivity.this,bookMark.getHid(),bookMark.getThumb_pic());
							}
						} else {// 展示底部控制菜单，可以选择，取消选择

							// Toggles the tapped row. With 3 rows and 2 ticked, ticking the third
							// makes mSelectItems 3, which equals the length, so select-all turns
							// on; unticking any row always turns it off.
							if (mSelectList[position]) {
								mSelectList[position] = false;
								mIsSelectAll = false;
								mSelectItems--;
								select_all_img
										.setBackgroundResource(R.drawable.collection_cancle_select_img);
							} else {
								mSelectList[position] = true;
								mSelectItems++;
								if (mSelectItems == mSelectList.length) {
									mIsSelectAll = true;
									select_all_img
											.setBackgroundResource(R.drawable.collection_focus_select_all_img);
								}
							}
							changeSelectionText();
							mAdapter.setmObjects(houseInfo);
						}
					}
				});
				collectionGridView
						.setOnItemLongClickListener(new ResourceLongClickListener());
			
		}      
	  /*  从数据库拿数据*/   
			private void loadData() {
				houseInfo = db.queryAllFavourite();
				if (houseInfo != null && houseInfo.size() > 0) {
					mSelectList = new boolean[houseInfo.size()];
				}
			}
	
			// UI事件的监听
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_navigate_left:
					SystemUtil.goBack(this);
					break;
				case R.id.btn_edit_right:
					if (isEdit) {
						findViewById(R.id.line).setVisibility(View.VISIBLE);
						mDeleteBottomMenu.setVisibility(View.VISIBLE);
						mIsDelBottomMenuShow = true;
						if (mAdapter != null) {
							mAdapter.setmObjects(houseInfo);
						}
						isEdit = false;
					} else {
						findViewById(R.id.line).setVisibility(View.GONE);
						mDeleteBottomMenu.setVisibility(View.GONE);
						// 隐藏删除菜单
						mIsDelBottomMenuShow = false;
						isEdit = true;
						if (mAdapter != null) {
							mAdapter.setmObjects(houseInfo);
						}
					}

					break;
				case R.id.select_all_layout:
					// 全选、取消全选按钮的逻辑
					if (!mIsSelectAll) {
						selectAllOrNone(true);
						select_all_img
								.setBackgroundResource(R.drawable.collection_focus_select_all_img);
					} else {
						selectAllOrNone(false);
						select_all_img
								.setBackgroundResource(R.drawable.collection_cancle_select_img);
					}
					changeSelectionText();
					if (mAdapter != null) {
						mAdapter.setmObjects(houseInfo);
					}
					break;
				case R.id.delete_relayout:
					// With nothing ticked, the user only gets a toast and no delete happens.
					if (mSelectItems == 0) {
						ToastUtil.showShort(mContext, getString(R.string.select_delete));
						break;
					}
					// Example: 3 rows with rows 0 and 2 ticked, hids 11 and 33. The database
					// deletes 11 and 33, mHosId becomes [11, 33, 0], and indexId ends at 2.
					mHosId = new int[mSelectList.length];
					int ids = 0;
					for (int i = 0; i < mSelectList.length; i++) {
						if (mSelectList[i]) {
							ids = houseInfo.get(i).getHid();
							//数据库删除
							db.delFavourite(ids);
							//存贮id，删除house
							mHosId[indexId] = ids;
							indexId++;
						}
					}
					// Also removes the deleted hids from the in-memory list before it is reloaded.
					for (int i = 0; i < mHosId.length; i++) {
						int deletId = mHosId[i];
						updateDelete(deletId);
					}
					mAdapter.setmObjects(houseInfo);
					//重新加载数据
					mSelectItems = 0;
					 // Re-reads from the database, so the shown list comes from storage and not
					 // from the in-memory removals; an empty result hides the delete menu.
					 loadData();
					if (houseInfo != null && houseInfo.size() > 0) {
						if (mAdapter != null) {
							mAdapter.setmObjects(houseInfo);
						}
					} else {
						initNoDataView();
						findViewById(R.id.line).setVisibility(View.GONE);
						mDeleteBottomMenu.setVisibility(View.GONE);
					}
					// Resets the write index so the next delete fills mHosId from slot 0.
					indexId = 0;
					break;
				default:
					break;
				}
			}

			// 更改全选、全不选按钮文本
			public void changeSelectionText() {
				if (mIsSelectAll) {
					mSelAllBtn.setText(getString(R.string.deselect_all));

				} else {
					mSelAllBtn.setText(getString(R.string.check_all));
				}
			}

			// 全选或者全不选动作的实现
			public void selectAllOrNone(boolean isSelectAll) {
				// Sets every flag to the same value and sets the count to match, e.g. 4 rows gives
				// mSelectItems 4, or 0 when clearing.
				mIsSelectAll = isSelectAll;
				for (int i = 0; i < mSelectList.length; i++) {
					mSelectList[i] = isSelectAll;
				}
				mSelectItems = isSelectAll ? mSelectList.length : 0;
				mAdapter.setmObjects(houseInfo);
			}

			// 初始化无数据的显示
			public void initNoDataView() {
				edit_btn.setVisibility(View.GONE);
				mListView.setEmptyView(findViewById(R.id.no_favorite_layout));
			}

			private int[] mHosId; // 接收楼盘id的数组
			/**
			 * Next free slot in mHosId during one delete pass.
			 */
			int indexId = 0;

			// 获取删除的的楼盘id,然后更新数据，并回调，更改新的适配器的数据
			public void updateDelete(int id) {
				// Removes the entries in houseInfo whose hid matches the given id.
				for (int i = 0; i < houseInfo.size(); i++) {
					HouseBaseInfo mHouseBaseInfo = houseInfo.get(i);
					if (mHouseBaseInfo.getHid() == id) {
						houseInfo.remove(mHouseBaseInfo);

					}
				}
			}

			class ResourceLongClickListener implements
					AdapterView.OnItemLongClickListener {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Outside edit mode, a long press enters edit mode with the pressed row
					// ticked. The count only goes up if the row was not already flagged. Inside
					// edit mode it only refreshes the adapter.
					if (!mIsDelBottomMenuShow) {
						// A row still flagged from an earlier edit is not counted twice.
						if (!mSelectList[position]) {
							mSelectItems++;
						}
						mSelectList[position] = true;
						if (mSelectItems == mSelectList.length) {
							mIsSelectAll = true;
							select_all_img
									.setBackgroundResource(R.drawable.collection_focus_select_all_img);
						}
						changeSelectionText();
						findViewById(R.id.line).setVisibility(View.VISIBLE);
						mDeleteBottomMenu.setVisibility(View.VISIBLE);
						mIsDelBottomMenuShow = true;
						isEdit = false;
					}
					mAdapter.setmObjects(houseInfo);
					// Returning true consumes the long press, so no normal item click fires for
					// it.
					return true;
				}
			}

			@Override
			public void setId(int id) {
				// Removes only the first house with this hid; the break stops the for-each right
				// after the list is changed.
				for (HouseBaseInfo mHouseBaseInfo : houseInfo) {
					if(mHouseBaseInfo.getHid() == id){
						houseInfo.remove(mHouseBaseInfo);
						break;
					}	
				}
				mAdapter.setmObjects(houseInfo);
			}

			class HouseListAdapter extends CustomerListAdapter<HouseBaseInfo> {

				public HouseListAdapter(Context context, int itemLayoutId) {
					super(context, itemLayoutId);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Inflates a row and caches its views in a ViewHolder tag the first time;
					// recycled rows reuse the cached holder.
					ViewHolder mHolder = null;
					if (mContext != null && convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(
								R.layout.newhouse_list_row, null);
						mHolder = new ViewHolder();
						mHolder.thumbImg = (ImageView) convertView
								.findViewById(R.id.im_house_thumb);
						mHolder.name = (TextView) convertView
								.findViewById(R.id.tv_house_name);
						mHolder.price = (TextView) convertView
								.findViewById(R.id.tv_price);
						mHolder.priceUnit = (TextView) convertView
								.findViewById(R.id.tv_price_unit);
						mHolder.address = (TextView) convertView
								.findViewById(R.id.tv_address);
						mHolder.saleStatus = (TextView) convertView
								.findViewById(R.id.tv_sale_status);
						mHolder.deleteFavorite = (ImageView) convertView.findViewById(R.id.delet_but);
						convertView.setTag(mHolder);
					} else {
						mHolder = (ViewHolder) convertView.getTag();
					}
					if (houseInfo != null) {
						HouseBaseInfo info =getmObjects().get(position);
						if (TextUtils.isEmpty(info.getThumb_pic())) {
							mHolder.thumbImg.setImageResource(R.drawable.no_img_data);
						} else {
							HMImageLoader.loadImage(info.getThumb_pic(), mHolder.thumbImg);
						}

						mHolder.name.setText(info.getName());
						// A display price of 0 hides the unit and shows the empty-price text in
						// grey instead of a number.
						if (info.getPrice_display() == 0) {
							mHolder.priceUnit.setVisibility(View.GONE);
							mHolder.price.setTextColor(getResources().getColor(R.color.color_7F));
							mHolder.price.setText(R.string.empty_price);
						} else {
							mHolder.priceUnit.setVisibility(View.VISIBLE);
							mHolder.priceUnit.setText(info.getUnit());
							mHolder.price.setTextColor(getResources().getColor(R.color.color_import));
							mHolder.price.setText(info.getPrice_display() + "");
						}
						mHolder.address.setText(info.getAddress());
						// The sale status is coloured as on sale only when its text equals the
						// sale_in_sale string; any other text gets the sold-out colour.
						if (info.getSaletext().equals(context.getResources().getString(R.string.sale_in_sale))) 
						{
							mHolder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale));
						} else {
							mHolder.saleStatus.setTextColor(AndroidUtils.getColor(R.color.color_sale_out));
						}
						mHolder.saleStatus.setText(info.getSaletext());
					}
			 // The tick image appears only in edit mode, and its picture follows mSelectList at
			 // this position.
			 if(mIsDelBottomMenuShow && mSelectList != null ){
					mHolder.deleteFavorite.setVisibility(View.VISIBLE);
							if (mSelectList[position]) {
								mHolder.deleteFavorite.setBackgroundResource(R.drawable.collection_focus_select_all_img);
							} else {
								mHolder.deleteFavorite.setBackgroundResource(R.drawable.collection_cancle_select_img);
							}

			 }else{
					mHolder.deleteFavorite.setVisibility(View.GONE);
			 }
					return convertView;
				}
			}

			class LoadDataTask extends AsyncTask<Void, Void, List<HouseBaseInfo>> {

				@Override
				protected void onPostExecute(List<HouseBaseInfo> result) {
					// houseInfo is overwritten even when the result is null, and in that case only
					// a no-more-data toast is shown.
					houseInfo = result;
					if (null == result) {
						ToastUtil.showShort(
								getApplicationContext(),
								R.string.no_more_data);

					} else {
						mAdapter.setmObjects(result);
					}
				}

				@Override
				protected List<HouseBaseInfo> doInBackground(Void... params) {
					return db.queryAllFavourite();
				}

			}

			/**
			 * Holds one row's child views so getView skips findViewById when it reuses a row.
			 */
			public class ViewHolder {
				public TextView name;
				public TextView price;
				public TextView address;
				public TextView priceUnit;
				public TextView saleStatus;
				public ImageView thumbImg;
				public ImageView deleteFavorite;
			}

}
