/*
 * Offers a search screen for new houses, with two ways to search: by name typed into a box, or by
 * conditions picked from dialogs. onCreate loads the city and data type, binds views, then fetches
 * the city's condition lists in the background; each condition row becomes clickable only after
 * its list arrives. Picked conditions gather in one SearchInfo that the condition search sends to
 * the result screen. Searched names are kept as one comma-joined string in storage, newest first,
 * and shown in a history grid that the back key or a search can hide or refresh.
 */
package com.weldalor.huimengfun.ui.newhouse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.bean.IDisplay;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.ChooseCityUtils;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.SearchHistoryListViewAdapter;
import com.weldalor.huimengfun.extend.SearchHistoryListViewAdapter.ViewHolder;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.CityArea;
import com.weldalor.huimengfun.model.CityConfig;
import com.weldalor.huimengfun.model.HouseChannel;
import com.weldalor.huimengfun.model.HousePrice;
import com.weldalor.huimengfun.model.HouseRoom;
import com.weldalor.huimengfun.model.SearchInfo;
import com.weldalor.huimengfun.task.GetCityConfig;
import com.weldalor.huimengfun.task.IResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewHouseSearchActivity extends BaseActivity implements OnClickListener {

	/**
	 * Each of the four index fields below holds the position last picked in its dialog, so
	 * reopening the dialog checks that entry; 0 is the "unlimited" entry added first to each list.
	 */
	private Context context;
	private EditText searchNameEdit;
	private Button mSearch_But, mBtnSearchName;
	private LinearLayout mLl_price, mLl_area, mLl_room_count, mLl_purpose, mAll_SearchHistory;
	private RelativeLayout ll_condition;
	private GridView mSearchHistoryList;
	private HMFunApplication mApplication;
	private TextView mPriceText, mAreaText, mRoomText, mPurposetext, mClean_AllSearchHistory;
	private ImageView mCloseText;
	private List<HousePrice> priceList = new ArrayList<HousePrice>();
	private List<CityArea> areaList = new ArrayList<CityArea>();
	private List<HouseRoom> roomList = new ArrayList<HouseRoom>();
	private List<HouseChannel> channelList = new ArrayList<HouseChannel>();
	private City mCity;
	private SearchHistoryListViewAdapter mSearchHistoryadapter;
	/**
	 * Limit used by saveHistory when the stored history already has this many entries.
	 */
	private final int SEARCH_HISTORY_COUNT = 20;
	/**
	 * Read from the launching intent and passed unchanged to the config request and both
	 * result-screen intents; it stays null if the extra is absent.
	 */
	private Integer dataType;
	private int priceIndex = 0;
	private int areaIndex = 0;
	private int roomIndex = 0;
	private int buildIndex = 0;
	/**
	 * Collects the chosen price range, area, room count and purpose; entries never picked keep
	 * whatever SearchInfo starts with.
	 */
	private SearchInfo searchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		context = this;
		searchInfo = new SearchInfo();
		// initData must run first because the config request below needs mCity and dataType, and
		// initViews must run before the request returns because onSuccess sets listeners on the
		// row views it binds.
		initData();
		initViews();
		new GetCityConfig(this,R.string.loading, mCity.getCid(),dataType,new IResultListener<CityConfig>(){

			@Override
			public void onSuccess(CityConfig result) {
				// A row whose list is null or empty never gets a click listener, so its dialog can
				// never open over an empty list.
				if(result!=null){
					//单价列表
					if(result.getPrice()!=null&&result.getPrice().size()>0){
						//初始值“不限”
						priceList.add(new HousePrice(-1, -1, getString(R.string.unnlimited)));
						priceList.addAll(result.getPrice());
						//设置监听
						mLl_price.setOnClickListener(NewHouseSearchActivity.this);			
					}
					//小区列表
					if(result.getDistrict()!=null&&result.getDistrict().size()>0){
						
						areaList.add(new CityArea(-1, getString(R.string.unnlimited)));
						areaList.addAll(result.getDistrict());
						mLl_area.setOnClickListener(NewHouseSearchActivity.this);
					}
					//房间数列表
					if(result.getRoom()!=null&&result.getRoom().size()>0){
						
						roomList.add(new HouseRoom(-1, getString(R.string.unnlimited)));
						roomList.addAll(result.getRoom());
						mLl_room_count.setOnClickListener(NewHouseSearchActivity.this);
					}
					
					//用途列表
					if(result.getChannel()!=null&&result.getChannel().size()>0){

						channelList.add(new HouseChannel(-1, getString(R.string.unnlimited)));
						channelList.addAll(result.getChannel());
						mLl_purpose.setOnClickListener(NewHouseSearchActivity.this);
					}
				}
				
			}

			// A failed request leaves every condition row without a listener, so only the name
			// search stays usable.
			@Override
			public void onError(String errMsg) {
				
			}
			
		}).execute();
		
		
	}

	private void initData() {

		mApplication = HMFunApplication.getInstance();
		mCity = mApplication.restoreCity();
		// A missing extra gives null here, and the cast passes null through without an error.
		dataType=(Integer) getIntent().getSerializableExtra("dataType");
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		mAll_SearchHistory = (LinearLayout) findViewById(R.id.ll_history);
		mClean_AllSearchHistory = (TextView) findViewById(R.id.clean_search_history);

		mSearch_But = (Button) findViewById(R.id.btn_search_condition);
		searchNameEdit = (EditText) findViewById(R.id.et_search_name);
		searchNameEdit.addTextChangedListener(mEditWatchListener);
		// Touching the box swaps the condition panel for the history panel; the back key in
		// onKeyDown swaps them back.
		searchNameEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					searchNameEdit.setFocusable(true);
					searchNameEdit.requestFocus();
					mAll_SearchHistory.setVisibility(View.VISIBLE);
					ll_condition.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) searchNameEdit.getContext().getSystemService(NewHouseSearchActivity.INPUT_METHOD_SERVICE);
					if (searchNameEdit.isFocusable()) {
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						imm.hideSoftInputFromWindow(searchNameEdit.getWindowToken(), 0);
					}
				}
				// The touch is not consumed, so the box still places the cursor and its click
				// listener still fires.
				return false;
			}
		});
		ll_condition = (RelativeLayout) findViewById(R.id.ll_condition);
		mLl_area = (LinearLayout) findViewById(R.id.ll_area);
		mLl_price = (LinearLayout) findViewById(R.id.ll_price);
		mLl_room_count = (LinearLayout) findViewById(R.id.ll_room_count);
		mLl_purpose = (LinearLayout) findViewById(R.id.ll_purpose);
		mAreaText = (TextView) findViewById(R.id.area_text);
		mPriceText = (TextView) findViewById(R.id.price_text);
		mRoomText = (TextView) findViewById(R.id.room_count_text);
		mBtnSearchName = (Button) findViewById(R.id.btn_search_name);
		mPurposetext = (TextView) findViewById(R.id.purpose_text);
		mSearchHistoryList = (GridView) findViewById(R.id.lv_history);
		mCloseText = (ImageView) findViewById(R.id.btnclose);
		mCloseText.setOnClickListener(this);
		// Tapping an entry copies its text into the box and moves it to the front of the stored
		// history, without starting a search.
		mSearchHistoryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getHistoryList() != null && getHistoryList().size() > 0) {
					ViewHolder mViewHolder = (ViewHolder) view.getTag();
					searchNameEdit.setText(mViewHolder.mSearchTextView.getText().toString());
				}
				saveHistory(searchNameEdit);
			}

		});
		mSearchHistoryadapter = new SearchHistoryListViewAdapter(context, getHistoryList());
		searchNameEdit.setOnClickListener(this);
		mSearch_But.setOnClickListener(this);
		mBtnSearchName.setOnClickListener(this);

	}
	
	/**
	 * Turns a list of IDisplay items into their display names, in list order, for a single-choice
	 * dialog; e.g. [unlimited, A, B] gives three labels whose positions match the list indices
	 * used in the dialog callbacks. Any element that is not an IDisplay throws ClassCastException.
	 */
	private String[] getCalStrList(List list){
		List<String> arraylist=new ArrayList<String>();
		Iterator iterator=list.iterator();
		while(iterator.hasNext()){
			final IDisplay mIDisplay = (IDisplay) iterator.next();
			arraylist.add(mIDisplay.getDisplayName());
		}
		return arraylist.toArray(new String[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		// 价格
		case R.id.ll_price:
			// The chosen position indexes priceList directly, which holds because the labels came
			// from that same list.
			new AlertDialog.Builder(this).setTitle(R.string.price).setSingleChoiceItems(getCalStrList(priceList), priceIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					priceIndex = which;
					final HousePrice price = priceList.get(which);
					mPriceText.setText(price.getDisplayName());
					searchInfo.setPriceLow(price.getS());
					searchInfo.setPrice_hight(price.getE());
					dialog.dismiss();
				}
			}).show();
			break;
		// 区域
		case R.id.ll_area:
			new AlertDialog.Builder(this).setTitle(R.string.area).setSingleChoiceItems(getCalStrList(areaList), areaIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					areaIndex = which;
					mAreaText.setText((areaList.get(which)).getDisplayName());
					searchInfo.setArea((areaList.get(which)).getKey());
					dialog.dismiss();
				}
			}).show();
			break;
		// 用途
		case R.id.ll_purpose:
			new AlertDialog.Builder(this).setTitle(R.string.purpose).setSingleChoiceItems(getCalStrList(channelList), buildIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					buildIndex = which;
					mPurposetext.setText(channelList.get(which).getDisplayName());
					searchInfo.setType(channelList.get(which).getKey());
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.btn_search_name:
			String Search_Name = searchNameEdit.getText().toString().trim();
			// The text saved to history is trimmed, and the name sent to the result screen is
			// trimmed too. Blank text is neither saved nor searched.
			if (Search_Name != null && Search_Name.length() > 0) {
				saveHistory(searchNameEdit);
				Intent intent = new Intent(NewHouseSearchActivity.this, NewHouseSearchResultActivity.class);
				intent.putExtra("SearchName", Search_Name);
				intent.putExtra("dataType", dataType);
				startActivity(intent);
			} else {
				ToastUtil.showShort(context, getString(R.string.input_name));
			}
			break;
		case R.id.et_search_name:
			showSearchHistory();
			break;
		case R.id.btnclose:
			// Clearing the text fires afterTextChanged, which hides this icon and brings back the
			// condition search button.
			if (searchNameEdit.getText().toString().trim().length() > 0) {
				searchNameEdit.setText("");
			}
			break;
		case R.id.ll_room_count:
			new AlertDialog.Builder(this).setTitle(R.string.room_count).setSingleChoiceItems(getCalStrList(roomList), roomIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					roomIndex = which;
					mRoomText.setText(roomList.get(which).getDisplayName());
					searchInfo.setRoom(roomList.get(which).getKey());
					dialog.dismiss();
				}
			}).show();
			break;
		// 搜索
		case R.id.btn_search_condition:
			// The SearchInfo is sent as a Serializable extra even when no condition was chosen.
			Intent mIntent = new Intent(NewHouseSearchActivity.this, NewHouseSearchResultActivity.class);
			if(searchInfo!=null){
				
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("searchInfo", searchInfo);
				mIntent.putExtras(mBundle);
			}
			mIntent.putExtra("dataType", dataType);
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * With no history the footer reads "no history" and the clear link is hidden; its click does
	 * nothing, because the listener only acts on the clean-history text.
	 */
	private void showSearchHistory() {
		if (getHistoryList() == null || getHistoryList().size() == 0) {
			initSearchHistoryFooter(R.string.search_no_history);
			mClean_AllSearchHistory.setVisibility(View.GONE);
		} else {
			mClean_AllSearchHistory.setVisibility(View.VISIBLE);
			initSearchHistoryFooter(R.string.search_clean_history);

			mSearchHistoryList.setAdapter(mSearchHistoryadapter);
		}
	}

	/**
	 * Shows the name-search button and clear icon while the box holds text, and the
	 * condition-search button when it is empty.
	 */
	private TextWatcher mEditWatchListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			int len = s.length();
			if (len > 0) {
				mSearch_But.setVisibility(View.GONE);
				mBtnSearchName.setVisibility(View.VISIBLE);
				mCloseText.setVisibility(View.VISIBLE);
			} else {
				mSearch_But.setVisibility(View.VISIBLE);
				mBtnSearchName.setVisibility(View.GONE);
				mCloseText.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Reads the stored string fresh on each call and returns null, not an empty list, when it is
	 * empty. String.split drops trailing empty parts, so "a,b," gives [a, b].
	 */
	private List<String> getHistoryList() {
		String longhistory = ChooseCityUtils.getSearchHistory(context, "search_history", "");
		String[] hisArrays;
		if (longhistory.length() == 0) {
			return null;
		} else {
			hisArrays = longhistory.split(",");
			List<String> historyList = new ArrayList<String>();
			for (int i = 0; i < hisArrays.length; i++) {
				historyList.add(hisArrays[i]);
			}
			return historyList;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the adapter from storage so names saved by a search made before leaving this
		// screen show on return.
		List<String> mLists = getHistoryList();
		if (mLists != null && mLists.size() > 0) {
			initSearchHistoryFooter(R.string.search_clean_history);
			mSearchHistoryadapter = new SearchHistoryListViewAdapter(NewHouseSearchActivity.this, mLists);
			mSearchHistoryList.setAdapter(mSearchHistoryadapter);
			mSearchHistoryadapter.notifyDataSetChanged();
		}
		showSearchHistory();
	}

	private void initSearchHistoryFooter(final int strId) {
		mClean_AllSearchHistory.setText(strId);

		// The listener keeps the strId it was built with, so only a footer set to the
		// clean-history text deletes anything.
		mClean_AllSearchHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (strId == R.string.search_clean_history) {
					deleteAllHistory();
					showSearchHistory();
					// The grid is given an adapter over a null list so that no entries remain
					// shown after clearing.
					mSearchHistoryadapter = new SearchHistoryListViewAdapter(NewHouseSearchActivity.this, null);
					mSearchHistoryList.setAdapter(mSearchHistoryadapter);
					mSearchHistoryadapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	 * Keeps history as "newest,older,...," with a comma after each entry, and moves or adds the
	 * trimmed text to the front.
	 */
	private void saveHistory(EditText mEditText) {
		String text = mEditText.getText().toString().trim();
		String longHistory = ChooseCityUtils.getSearchHistory(context, "search_history", "");
		String[] tmpHistory = longHistory.split(",");

		StringBuilder sb = new StringBuilder(longHistory);
		// Wrapping both sides in commas matches whole entries only: with "ab,b," and text "b",
		// ",ab,b," contains ",b," only at index 3.
		if (!("," + longHistory).contains("," + text + ",")) {
			int strs_length = sb.length();
			// When the list is full, the text of the twentieth entry is deleted up to the final
			// character before the new entry is prepended.
			if (tmpHistory.length >= SEARCH_HISTORY_COUNT) {
				int history = sb.lastIndexOf(tmpHistory[SEARCH_HISTORY_COUNT - 1]);
				sb.delete(history, strs_length - 1);
			}
			sb.insert(0, text + ",");
			ChooseCityUtils.setSearchHistory(context, "search_history", sb.toString());
		} else {

			// The leading comma shifts positions by one, so the match index in ",sb" equals the
			// entry's start in sb; for "a,b,c," and "b", index 2 is found, "b," is deleted to give
			// "a,c,", then "b,a,c," is stored.
			int previous = ("," + sb).lastIndexOf("," + text + ",");
			sb.delete(previous, previous + text.length() + 1);
			sb.insert(0, text + ",");
			ChooseCityUtils.setSearchHistory(context, "search_history", sb.toString());
		}
	}

	private void deleteAllHistory() {
		// The failure toast appears only when history still reads as non-empty and the clean call
		// returned false.
		boolean bools = ChooseCityUtils.cleanHistory(context);
		if (getHistoryList() != null && getHistoryList().size() > 0) {
			if (bools) {
				getHistoryList().clear();
				showSearchHistory();
			} else {
				ToastUtil.showShort(context, getString(R.string.delete_fail));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the history panel is open; otherwise the default back
		// handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode && mAll_SearchHistory.getVisibility() == View.VISIBLE) {
			mAll_SearchHistory.setVisibility(View.GONE);
			ll_condition.setVisibility(View.VISIBLE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
