/*
 * Backs a house list screen: it keeps the price, area, room and channel filters, shows a popup of
 * options for the tapped filter tab, and turns the choices into a SearchInfo. onCreate sets up
 * data, views, the popup and a connectivity receiver, then starts GetCityConfig, which fills the
 * four option lists when it succeeds. Picking an option stores its position, writes its value into
 * searchInfo, rebuilds the condition text and starts a fresh search. Subclasses supply
 * generateAdapter, onExtraView, onGetCount and reSearchHouse(boolean), which are empty here, and
 * run the actual query from searchInfo.
 */
package com.weldalor.huimengfun.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.adapter.CustomerListAdapter;
import com.weldalor.core.bean.IDisplay;
import com.weldalor.core.bean.RefreshInfo;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase.Mode;
import com.weldalor.core.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weldalor.core.view.pulltorefresh.PullToRefreshListView;
import com.weldalor.huimengfun.BaseApplication;
import com.weldalor.huimengfun.GlobalConstants;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.db.DBManager;
import com.weldalor.huimengfun.extend.FilterOptionAdater;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.CityArea;
import com.weldalor.huimengfun.model.CityConfig;
import com.weldalor.huimengfun.model.HouseChannel;
import com.weldalor.huimengfun.model.HousePrice;
import com.weldalor.huimengfun.model.HouseRoom;
import com.weldalor.huimengfun.model.SearchInfo;
import com.weldalor.huimengfun.receiver.NetStateReceiver;
import com.weldalor.huimengfun.receiver.NetStateReceiver.NetStateListener;
import com.weldalor.huimengfun.task.GetCityConfig;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.ui.mapsearch.MapSearchActivity;
import com.weldalor.huimengfun.ui.mapsearch.SecondMapSearchActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源列表的基类,主要管理搜索条件以及下拉刷新
 * 
 */
public class BaseHouseListActivity extends BaseActivity implements
		OnClickListener {
	protected HMFunApplication mApplication;
	protected City mCity;
	protected TextView conditionText, hostHouseText;
	private MyPopWindow popWindow;
	private ListView propListView;
	private FilterOptionAdater propAdapter;
	private View alphaView;
	private View mContainer;
	protected View emptyView;
	protected PullToRefreshListView pullListView;
	protected CustomerListAdapter mAdapter;
	private NetStateReceiver netChangeReceiver;
	private View conditionLayout;
	/**
	 * View ids of the four filter tabs; each gets a BtmBarClickListener, which maps it to a TABF
	 * value.
	 */
	private int[] TABS = new int[] { R.id.ll_price, R.id.ll_area, R.id.ll_room,
			R.id.ll_purpose };
	/**
	 * Chooses both the list the popup shows and the searchInfo field that calcValues writes; while
	 * it is UNKNOWN, calcValues changes nothing and only refreshes.
	 */
	TABF curTab = TABF.UNKNOWN;

	protected DBManager db;

	/**
	 * These stay empty until GetCityConfig succeeds; once filled, index 0 holds the "unlimited"
	 * entry with key -1, so an index of 0 means no filter for that tab.
	 */
	private List<HousePrice> priceList = new ArrayList<HousePrice>();
	private List<CityArea> areaList = new ArrayList<CityArea>();
	private List<HouseRoom> roomList = new ArrayList<HouseRoom>();
	private List<HouseChannel> channelList = new ArrayList<HouseChannel>();

	/**
	 * 这几个Index是用来记录用户在选择筛选条件的时候的选择的条件位置
	 */
	private int priceIndex = 0;
	private int areaIndex = 0;
	private int roomIndex = 0;
	private int buildIndex = 0;

	private View guideView;

	/**
	 * Taken from the "dataType" intent extra and passed on to GetCityConfig, the search screen and
	 * the map screen.
	 */
	protected Integer dataType;

	/**
	 * Holds the current filter values: calcValues writes them and resetCondition clears them.
	 */
	protected SearchInfo searchInfo;

	protected RefreshInfo refreshInfo = new RefreshInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_list);
		// initData must run first: initViews reads dataType through isFromNewHouse, and
		// GetCityConfig below needs mCity. initPopWindow relies on alphaView, which initViews
		// sets.
		initData();
		initViews();
		initPopWindow();
		setNetChange();

		// Fetches the filter options for the current city and data type; on error nothing is
		// added, so the tabs open empty popups.
		new GetCityConfig(this, mCity.getCid(), dataType,
				new IResultListener<CityConfig>() {
					@Override
					public void onSuccess(CityConfig result) {

						if (result != null) {
							if (result.getPrice() != null
									&& result.getPrice().size() > 0) {
								// The "unlimited" entry is added only when the server list is
								// non-empty, so an empty list gets no entries at all. For price,
								// -1/-1 becomes the low and high bound when it is picked.
								priceList.add(new HousePrice(-1, -1,
										getString(R.string.unnlimited)));
								priceList.addAll(result.getPrice());
							}

							if (result.getDistrict() != null
									&& result.getDistrict().size() > 0) {
								areaList.add(new CityArea(-1,
										getString(R.string.unnlimited)));
								areaList.addAll(result.getDistrict());
							}
							if (result.getRoom() != null
									&& result.getRoom().size() > 0) {
								roomList.add(new HouseRoom(-1,
										getString(R.string.unnlimited)));
								roomList.addAll(result.getRoom());
							}
							if (result.getChannel() != null
									&& result.getChannel().size() > 0) {
								channelList.add(new HouseChannel(-1,
										getString(R.string.unnlimited)));
								channelList.addAll(result.getChannel());
							}
							// The map button only becomes clickable after a successful config load
							// with a non-null result.
							findViewById(R.id.btn_navigate_right)
									.setOnClickListener(
											BaseHouseListActivity.this);
						}
					}

					@Override
					public void onError(String errMsg) {
					}
				}).execute();
		// These run at once, without waiting for the config task.
		onGetCount();
		reSearchHouse();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in setNetChange and with the DBManager opened in initData.
		unregisterReceiver(netChangeReceiver);
		db.close();
	}

	private void setNetChange() {

		netChangeReceiver = new NetStateReceiver(new NetStateListener() {
			@Override
			public void onDisconnect() {
				// On losing the network, pull-up loading is turned off. onConnect is empty, so
				// Mode.BOTH is not restored here.
				pullListView.setMode(Mode.PULL_FROM_START);
			}

			@Override
			public void onConnect() {

			}
		});
		registerReceiver(netChangeReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected void initData() {
		mApplication = (HMFunApplication) getApplication();
		mCity = mApplication.restoreCity();
		searchInfo = new SearchInfo();
		db = new DBManager(getApplicationContext());
		// The extra is read as a Serializable and cast to Integer.
		dataType = (Integer) getIntent().getSerializableExtra("dataType");
	}

	private void initViews() {
		mContainer = findViewById(R.id.container);
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull-down calls reSearchHouse(true) and pull-up calls reSearchHouse(false); the subclass
		// decides what each value means.
		pullListView.setMode(Mode.BOTH);
		pullListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSearchHouse();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSearchHouse(false);
					}
				});

		// emptyView is still null while this hook runs, since it is looked up just after.
		generateAdapter();

		// 数据为空时的情况下提示用户
		emptyView = findViewById(R.id.ll_empty_view);

		alphaView = findViewById(R.id.over_alpha_view);
		hostHouseText = (TextView) this.findViewById(R.id.tv_host_house);
		conditionLayout = findViewById(R.id.ll_condition_layout);
		conditionText = (TextView) this.findViewById(R.id.tv_condition);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.btn_reset_confitoin).setOnClickListener(this);
		for (int viewid : TABS) {
			findViewById(viewid).setOnClickListener(new BtmBarClickListener());
		}
		guideView = findViewById(R.id.rl_guide);

		// The guide overlay is offered only for the new-house type, until useGuide records the
		// "guideHouselist" flag.
		if (isFromNewHouse()) {
			boolean use = HMFunApplication.getInstance()
					.getSharePreferenceUtil().getBoolean("guideHouselist", false);

			if (!use) {
				guideView.setVisibility(View.VISIBLE);
				guideView.setOnClickListener(this);
			} else {
				guideView.setVisibility(View.GONE);
			}

		}
		// Hook for subclasses, called once every shared view has been bound.
		onExtraView();
	}

	protected void onGetCount() {

	}

	protected void onExtraView() {

	}

	protected void generateAdapter() {

	}

	protected boolean isFromNewHouse() {
		// Unboxes dataType, so the "dataType" extra has to be present.
		return dataType.intValue() == GlobalConstants.TYPE_NEW_HOUSE;
	}

	private void initPopWindow() {
		popWindow = new MyPopWindow(this);
		propListView = (ListView) LayoutInflater.from(this).inflate(
				R.layout.item_listview, null);
		// Popup spans the full screen width; its height comes from a dimension resource.
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow
				.setWidth(((BaseApplication) getApplication()).getScreenWidth());
		popWindow
				.setHeight(getResources().getDimensionPixelSize(
						R.dimen.pop_house_list));
		popWindow.setContentView(propListView);

		// Focusable and outside-touchable with a background, so a tap outside closes it through
		// MyPopWindow.dismiss.
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));

		// Starts without data; tabClick sets the list and the selected position before each show.
		propAdapter = new FilterOptionAdater(this, -1, null, -1);
		propListView.setAdapter(propAdapter);

		propListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popWindow.dismiss();
				alphaView.setVisibility(View.GONE);
				// position indexes the list tabClick last gave the adapter, which matches curTab.
				calcValues(position);
			}
		});

	}

	/**
	 * Overrides dismiss so the dimming overlay is hidden on every way of closing, including taps
	 * outside the popup.
	 */
	class MyPopWindow extends PopupWindow {
		public MyPopWindow(Context context) {
			super(context);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			alphaView.setVisibility(View.GONE);
		}
	}

	private enum TABF {
		PRICE, AREA, ROOM, BUILD, UNKNOWN
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			goMapSearchActivity();
			break;
		case R.id.rl_guide:
			useGuide();
			break;

		case R.id.tv_search:
			BusinessUtil.goSearchActivity(this, dataType);
			break;

		case R.id.btn_reset_confitoin:
			resetCondition();
			break;

		default:
			break;
		}

	}

	/**
	 * New-house data opens MapSearchActivity; any other type opens SecondMapSearchActivity. Both
	 * get dataType.
	 */
	private void goMapSearchActivity() {
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("dataType", dataType);
		if (dataType.intValue() == GlobalConstants.TYPE_NEW_HOUSE) {
			SystemUtil.gotoActivity(this, MapSearchActivity.class, false,
					parms);
		} else {
			SystemUtil.gotoActivity(this, SecondMapSearchActivity.class, false,
					parms);
		}
	}

	/**
	 * 数据筛选获取设置
	 */
	@SuppressWarnings("unchecked")
	protected void calcValues(int position) {
		// Example: on the price tab, picking position 2 sets priceIndex=2 and copies that entry's
		// getS/getE into the low and high price. Picking position 0 copies -1/-1. The other tabs
		// store the entry's key.
		IDisplay display = (IDisplay) propAdapter.getmObjects().get(position);
		switch (curTab) {
		case PRICE:
			priceIndex = position;
			HousePrice price = (HousePrice) display;
			searchInfo.setPriceLow(price.getS());
			searchInfo.setPrice_hight(price.getE());
			break;
		case AREA:
			areaIndex = position;
			searchInfo.setArea(display.getKey());
			break;
		case ROOM:
			roomIndex = position;
			searchInfo.setRoom(display.getKey());
			break;
		case BUILD:
			buildIndex = position;
			searchInfo.setType(display.getKey());
			break;
		default:
			break;
		}

		refreshCondition();
	}

	/**
	 * 筛选之后刷新列表
	 */
	private void refreshCondition() {
		// Joins the labels of the filters that are set with " | ". Example: priceIndex=2,
		// roomIndex=1 and the rest 0 gives "<price 2> | <room 1>". All zero gives an empty string.
		StringBuilder sb = new StringBuilder();
		if (priceIndex > 0) {
			sb.append(priceList.get(priceIndex).getDisplayName());
		}
		if (areaIndex > 0) {
			if (sb.length() == 0) {
				sb = sb.append(areaList.get(areaIndex).getDisplayName());
			} else {
				sb = sb.append(" | ").append(
						areaList.get(areaIndex).getDisplayName());
			}

		}
		if (roomIndex > 0) {
			if (sb.length() == 0) {
				sb = sb.append(roomList.get(roomIndex).getDisplayName());
			} else {
				sb = sb.append(" | ").append(
						roomList.get(roomIndex).getDisplayName());
			}
		}
		if (buildIndex > 0) {
			if (sb.length() == 0) {
				sb = sb.append(channelList.get(buildIndex).getDisplayName());
			} else {
				sb = sb.append(" | ").append(
						channelList.get(buildIndex).getDisplayName());
			}

		}
		// The condition bar is shown even when every index is 0, with an empty condition.
		hostHouseText.setVisibility(View.GONE);
		conditionLayout.setVisibility(View.VISIBLE);
		conditionText.setText(String.format(
				getString(R.string.condition_search), sb.toString()));
		reSearchHouse();
	}

	/**
	 * 查询房源
	 */
	private void reSearchHouse() {
		reSearchHouse(true);
	}

	/**
	 * Empty hook: subclasses run the query from searchInfo. isRefresh is true for a fresh search
	 * and false for pull-up.
	 */
	protected void reSearchHouse(boolean isRefresh) {
	}

	/**
	 * 重置搜索条件
	 */
	private void resetCondition() {
		// Setting the indexes to 0 selects the "unlimited" entries next time a popup opens,
		// matching the cleared searchInfo.
		priceIndex = 0;
		areaIndex = 0;
		roomIndex = 0;
		buildIndex = 0;
		hostHouseText.setVisibility(View.VISIBLE);
		conditionLayout.setVisibility(View.GONE);
		searchInfo.clear();
		reSearchHouse();
	}

	/**
	 * 使用Guide 不在新手引导
	 */
	private void useGuide() {
		// Saves the flag so initViews hides the guide on later visits.
		HMFunApplication.getInstance().getSharePreferenceUtil()
				.putBoolean("guideHouselist", true);
		guideView.setVisibility(View.GONE);
	}

	/**
	 * 切换筛选条件的tab
	 */
	class BtmBarClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Sets the tab from the clicked id; an unknown id leaves curTab unchanged, and
			// tabClick then shows that tab again.
			switch (v.getId()) {
			case R.id.ll_price:
				curTab = TABF.PRICE;
				break;
			case R.id.ll_area:
				curTab = TABF.AREA;
				break;
			case R.id.ll_room:
				curTab = TABF.ROOM;
				break;
			case R.id.ll_purpose:
				curTab = TABF.BUILD;
				break;
			default:
				break;
			}
			tabClick();
		}

	}

	/**
	 * popwindow的显示，在不同的tab下显示的数据不一样
	 */
	private void tabClick() {
		switch (curTab) {
		case PRICE:
			// The selected position is set along with the list, so the current choice is marked
			// when the popup opens.
			propAdapter.setSelectIndex(priceIndex);
			propAdapter.setmObjects(priceList);
			showPopWindow();
			break;
		case AREA:
			propAdapter.setSelectIndex(areaIndex);
			propAdapter.setmObjects(areaList);
			showPopWindow();
			break;
		case ROOM:
			propAdapter.setSelectIndex(roomIndex);
			propAdapter.setmObjects(roomList);
			showPopWindow();
			break;
		case BUILD:
			propAdapter.setSelectIndex(buildIndex);
			propAdapter.setmObjects(channelList);
			showPopWindow();
			break;
		default:
			break;
		}
	}

	private void showPopWindow() {
		// Only shows when not already showing, so repeated tab taps don't stack; it is anchored to
		// the bottom of mContainer, 15px up.
		if (!popWindow.isShowing()) {
			alphaView.setVisibility(View.VISIBLE);
			popWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 15);
		}
	}

}
