/*
 * Collects a second-hand house listing on one screen and submits it with up to five pictures.
 * onCreate builds the views, then starts background tasks for the user profile, the location tree
 * and the option lists. Each task's result builds a picker wheel, and only then attaches the click
 * listener that opens it. Choices from the wheels, the facility dialog and the address panel go
 * both into on-screen fields and into the shared houseAutoInfo. loadData validates every field,
 * fills the rest of houseAutoInfo, gathers the picked files through setFile and runs the nested
 * upload task, which on success opens the release list and finishes this screen.
 */
package com.weldalor.huimengfun.ui.user.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weldalor.core.activity.BaseActivity;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.util.RegexUtil;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LoadingDialog;
import com.weldalor.core.view.wheel.HouseTypeWheel;
import com.weldalor.core.view.wheel.LocalWheel;
import com.weldalor.core.view.wheel.SecondDecorateWheel;
import com.weldalor.core.view.wheel.SecondEquityWheel;
import com.weldalor.core.view.wheel.SecondOrientationWheel;
import com.weldalor.core.view.wheel.SecondPropertyWheel;
import com.weldalor.core.view.wheel.SecondYearWheel;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.CommonUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.SecondHousePicAdapter;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.model.SecondDecorate;
import com.weldalor.huimengfun.model.SecondDwellingType;
import com.weldalor.huimengfun.model.SecondEquities;
import com.weldalor.huimengfun.model.SecondFacility;
import com.weldalor.huimengfun.model.SecondHouseAutoInfo;
import com.weldalor.huimengfun.model.SecondHouseConfig;
import com.weldalor.huimengfun.model.SecondHouseConfig.SecondHall;
import com.weldalor.huimengfun.model.SecondHouseConfig.SecondToilet;
import com.weldalor.huimengfun.model.SecondRoom;
import com.weldalor.huimengfun.model.SecondTowards;
import com.weldalor.huimengfun.model.UserExtendInfo;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.GetUserInfoTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.task.SecondHouseConfigTask;
import com.weldalor.huimengfun.task.SecondHouseLocalTask;
import com.weldalor.huimengfun.task.SecondHouseLocalTask.Cities;
import com.weldalor.huimengfun.task.SecondHouseLocalTask.Provices;
import com.weldalor.huimengfun.task.SecondHouseLocalTask.SecondLocalInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**二手房
 *
 */
public class PublishHouseActivtiy extends BaseActivity implements View.OnClickListener{

	/**
	 * Shows the picked picture paths held in datas; tapping a cell removes that picture.
	 */
	private GridView mHousePicGrid;
	
	private SecondHousePicAdapter housePicAdapter;
	
	/**
	 * Sum in bytes of the readable sizes of the picked files; only setFile sets it.
	 */
	private long mFileLength;
	
	/**
	 * Request code for the image picker, matched in onActivityResult.
	 */
	private static final int RQ_PICK = 1;
	
	/**
	 * mAddress shows the typed exact address on the form panel. mAddress_cid and mAddress_did,
	 * like mAddress_pid below, hold the chosen city and district names, which the submit check
	 * reads to test that a location was picked.
	 */
	private TextView mSupporting_facilities,mAddress,mProvince,mCity,mStreet,
					 mAddress_cid,mAddress_did;
	
	/**
	 * The room, hall and toilet fields show the first two characters of the house-type wheel's
	 * strings. The picker-backed fields are filled from onDismiss rather than typed.
	 */
	private EditText mProperty,mDecoration,mOrientations,mNature,mYear,mExactAddress,
					 mSubdistrict,mSelling_price,mSquare,mFloor,mHighest_floors,mHeadline, mListing_description,
					 mContacts,mPhone,rooms_text_value,hall_text_value,toil_text_value,mAddress_pid;
	
	/**
	 * Layouts that open pickers; most get their click listener only once the data for their picker
	 * has arrived.
	 */
	private RelativeLayout mProperty_layout,mSupporting_layout,mDecoration_layout,mOrientations_layout,
					 mNature_layout,mRoom_layout,mProvince_layout,mCity_layout,mStreet_layout;
	
	/**
	 * The form panel and the address panel, swapped by address_layout and btn_address_left so only
	 * one shows at a time.
	 */
	private View mHouse_base, mHouse_address;
	
	private Button mUploadBut;
	
	/**
	 * One slot per picked picture, reallocated whenever datas changes and filled by setFile; stays
	 * null until the first picture is added.
	 */
	private File[] imagefile;
	
	/**
	 * Facility options from the config task; index i here matches selected[i] and
	 * mFacilityData[i].
	 */
	private List<SecondFacility> facilityList = new ArrayList<SecondFacility>();
	
	private List<SecondDecorate> decorateList = new ArrayList<SecondDecorate>();
	
	private List<SecondTowards> towardsList = new ArrayList<SecondTowards>();
	
	private List<SecondEquities> equitiesList = new ArrayList<SecondEquities>();
	
	private List<SecondDwellingType> dwellingList = new ArrayList<SecondDwellingType>();
	
	/**
	 * Room, hall and toilet lists are filled only when the config has all three, since the
	 * house-type wheel needs them together.
	 */
	private List<SecondRoom> roomList = new ArrayList<SecondRoom>();
	
	private List<SecondHall> hallList = new ArrayList<SecondHall>();
	
	private List<SecondToilet> toiletList = new ArrayList<SecondToilet>();
	
	/**
	 * Replaced by the location result's province list; the city and district lists end up holding
	 * those of the last province and the last city visited in the loop.
	 */
	ArrayList<SecondHouseLocalTask.Provices> proviceList = new ArrayList<SecondHouseLocalTask.Provices>();
	
	ArrayList<SecondHouseLocalTask.Cities> cityList = new ArrayList<SecondHouseLocalTask.Cities>();
	
	ArrayList<SecondHouseLocalTask.Districts> districtList = new ArrayList<SecondHouseLocalTask.Districts>();
	
	/**
	 * Checked state per facility, created at the same length as facilityList and updated live by
	 * the multi-choice dialog; null until the config arrives.
	 */
	private boolean[] selected;
	
	private String[] mFacilityData;
	
	/**
	 * Paths of the picked pictures, shared with the grid adapter, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	
	private UserInfo localUser ; 
	
	/**
	 * Copy of the profile from GetUserInfoTask; null until that task succeeds.
	 */
	private UserExtendInfo curUser;
	
	private SecondLocalInfo secondLocalInfo;
	
	/**
	 * Dialog content inflated once; each showing swaps the chosen wheel's view into it.
	 */
	private View vDialogBg;
	
	private Dialog mDialog;
	/**
	 * Id of the layout whose wheel is showing; onDismiss switches on it to decide which fields to
	 * fill.
	 */
	private int currentShowingWheel;
	
	private SecondDecorateWheel decorateWheel;
	private SecondEquityWheel equityWheel;
	private LocalWheel provinceWheel;
	private SecondPropertyWheel propertyWheel;
	private SecondOrientationWheel orientationWheel;
	private HouseTypeWheel mHouseTypeWheel;
	private SecondYearWheel yearWheel;
	/**
	 * Set false when a newly picked path is already in datas.
	 */
	private boolean boolisPaths = true;
	/**
	 * Listing under construction, created in initView before any listener can write to it;
	 * pickers, the address panel and loadData all set values on it and the upload task sends it.
	 */
	private SecondHouseAutoInfo houseAutoInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which would otherwise make it
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_house);
		// initView runs before the tasks below so that the layouts they attach listeners to, the
		// dialog and houseAutoInfo already exist.
		initView();
		// Attached at once, before the facility list arrives; the config callback attaches it
		// again.
		mSupporting_layout.setOnClickListener(this);
		// Without a signed-in user there is no profile to load, as with the config below.
		if(localUser != null){
			new GetUserInfoTask(this,R.string.loading,localUser.getMember_id(),new IResultListener<UserExtendInfo>() {
			
				@Override
				public void onSuccess(UserExtendInfo result) {
					if(null != result) {
						// yearWheel exists only after user info has arrived; until then the year
						// picker opens without a wheel.
						curUser = new UserExtendInfo(result);
						yearWheel = new SecondYearWheel(PublishHouseActivtiy.this, CommonUtil.convertStr2Date(result
							.getBirthday(), "yyyy-MM-dd"));
					}
				}
			
				@Override
				public void onError(String errMsg) {
				
				}
			}).execute();
		}
		
		// The location tree arrives independently of the other tasks; the province picker becomes
		// clickable only inside this callback, after its wheel is built.
		new SecondHouseLocalTask(this, R.string.loading,3, new IResultListener<SecondLocalInfo>() {
			
			@Override
			public void onSuccess(SecondLocalInfo result) {
				if(result != null){
					secondLocalInfo = result;
					proviceList = secondLocalInfo.getProvices();
					provinceWheel = new LocalWheel(PublishHouseActivtiy.this, proviceList,null);
					if(proviceList != null && proviceList.size() > 0){
						mProvince_layout.setOnClickListener(PublishHouseActivtiy.this);
					}
					// Walks every province and city; the city and street layouts get a listener
					// when any province has cities or any city has districts.
					for(Provices provicesInfo :  proviceList){
						cityList = provicesInfo.getCities();
						if(cityList != null && cityList.size() > 0){
							mCity_layout.setOnClickListener(PublishHouseActivtiy.this);
						}
						for(Cities cityInfo:cityList){
							districtList = cityInfo.getDistrict();
							if(districtList != null && districtList.size() > 0){
								mStreet_layout.setOnClickListener(PublishHouseActivtiy.this);
							}
						}
					}
				}
			}
			
			@Override
			public void onError(String errMsg) {
				
			}
		}).execute();
		
		// The option lists are requested with the member id, so without a signed-in user the type,
		// decoration, orientation and equity layouts get no listener and the room picker opens
		// empty.
		if(localUser != null){
			new SecondHouseConfigTask(this, String.valueOf(localUser.getMember_id()), new IResultListener<SecondHouseConfig>() {

				@Override
				public void onSuccess(SecondHouseConfig result) {
					if(null != result){
						if(result.getFacility() != null){
							facilityList.addAll(result.getFacility());
							// selected and mFacilityData are sized from facilityList after the
							// add, so they stay index-aligned with it.
							selected = new boolean[facilityList.size()];
							mFacilityData = new String[facilityList.size()];
							for (int i = 0; i < facilityList.size(); i++) {
								mFacilityData[i] = facilityList.get(i).getDisplayName();
							}
							mSupporting_layout.setOnClickListener(PublishHouseActivtiy.this);
						}
						if(result.getDecorate() != null){
							decorateList.addAll(result.getDecorate());
							// Each layout gets its listener in the same branch that builds its
							// wheel, so showWheelDialog never reaches these wheels before they
							// exist.
							mDecoration_layout.setOnClickListener(PublishHouseActivtiy.this);
							
							decorateWheel = new SecondDecorateWheel(PublishHouseActivtiy.this, decorateList, null);
						}
						if(result.getTowards() != null){
							towardsList.addAll(result.getTowards());
							mOrientations_layout.setOnClickListener(PublishHouseActivtiy.this);
							orientationWheel = new SecondOrientationWheel(PublishHouseActivtiy.this, towardsList, null);
						}
						if(result.getEquities() != null){
							equitiesList.addAll(result.getEquities());
							mNature_layout.setOnClickListener(PublishHouseActivtiy.this);
							equityWheel = new SecondEquityWheel(PublishHouseActivtiy.this, equitiesList, null);
						}
						if(result.getDwelling_type() != null){
							dwellingList.addAll(result.getDwelling_type());
							mProperty_layout.setOnClickListener(PublishHouseActivtiy.this);
							
							propertyWheel = new SecondPropertyWheel(PublishHouseActivtiy.this, dwellingList, null);
						}
						// The house-type wheel is built only when rooms, halls and toilets all
						// arrive; without it the room picker opens with only a title.
						if(result.getRoom() != null && result.getHall() != null && result.getToilet() != null){
							roomList.addAll(result.getRoom());
							hallList.addAll(result.getHall());
							toiletList.addAll(result.getToilet());
							mHouseTypeWheel = new HouseTypeWheel(PublishHouseActivtiy.this, roomList, null, hallList, null, toiletList, null);
						}
					}
				}
				
				@Override
				public void onError(String errMsg) {
					
				}
			}).execute();
		}
	}

	/**
	 * Builds the one bottom dialog that hosts every wheel. Its dismiss listener reads the showing
	 * wheel and copies the selection into the form, so a wheel choice takes effect on any
	 * dismissal.
	 */
	private void initWheelDialog() {
		vDialogBg = LayoutInflater.from(this).inflate(R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);

		mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Dialog width is 95% of the screen width, e.g. 1080 px gives 1026 px.
		int width = (int) (metrics.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		// Touching outside also dismisses, and onDismiss runs then as well, so the current wheel
		// selection is applied just as if confirmed.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (currentShowingWheel) {
				case R.id.province_layout://省市区
					// The names go to the visible fields and to the hidden views the submit check
					// reads; the ids go into houseAutoInfo.
					String province = provinceWheel.toStringP();
					mProvince.setText(province);
					mAddress_pid.setText(mProvince.getText().toString());
					
					String mcity = provinceWheel.toStringC();
					mCity.setText(mcity);
					mAddress_cid.setText(mCity.getText().toString());
					
					String mstree = provinceWheel.toStringD();
					mStreet.setText(mstree);
					mAddress_did.setText(mStreet.getText().toString());
					
					houseAutoInfo.setPid(provinceWheel.toStringPid());
					houseAutoInfo.setCid(provinceWheel.toStringCid());
					houseAutoInfo.setDid(provinceWheel.toStringDid());
					break;
				case R.id.property_layout://住宅类型
					String property = propertyWheel.toStringP();
					mProperty.setText(property);
					houseAutoInfo.setProperty(propertyWheel.toStringPid());
					break;
				case R.id.room_layout://户型
					if(null != mHouseTypeWheel) {
						String rooms = mHouseTypeWheel.toStringR();
                        // The first two characters of each string are shown and the third is
                        // parsed as the count; a string shorter than three characters throws here,
                        // and a non-digit third character throws in Integer.valueOf.
                        rooms_text_value.setText(rooms.substring(0, 2));
                        
                        String hall = mHouseTypeWheel.toStringH();
                        hall_text_value.setText(hall.substring(0, 2));
                        
                        String toil = mHouseTypeWheel.toStringT();
                        toil_text_value.setText(toil.substring(0, 2));
                        
                        houseAutoInfo.setLiving_room(Integer.valueOf(rooms.substring(2, 3)));
                        houseAutoInfo.setHall(Integer.valueOf(hall.substring(2, 3)));
                        houseAutoInfo.setToilet(Integer.valueOf(toil.substring(2, 3)));
					}
					break;
				case R.id.decoration_type_layout://装修
					String decorte = decorateWheel.toStringD();
					mDecoration.setText(decorte);
					houseAutoInfo.setDecorate(decorateWheel.toStringDid());
					break;
				case R.id.orientations_layout://朝向
					String orientation = orientationWheel.toStringO();
					mOrientations.setText(orientation);
					houseAutoInfo.setOrientation(orientationWheel.toStringOid());
					break;
				case R.id.year_layout://建成年份
					if(yearWheel != null) {
						// The date is formatted as yyyy-MM-dd, so the first four characters are
						// the year, e.g. 2005-06-01 gives 2005; both the field and the listing get
						// only the year.
						String dateStr = CommonUtil.convertDate2Str(yearWheel.getDate(), "yyyy-MM-dd");
						mYear.setText(dateStr.substring(0, 4));
						houseAutoInfo.setHouse_build_year(mYear.getText().toString());
					}
					break;
				case R.id.nature_layout://产权归属
					String equity = equityWheel.toStringE();
					mNature.setText(equity);
					houseAutoInfo.setProperty_right_type(equityWheel.toStringEid());
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * 显示指定id的wheel
	 * 
	 * @param v
	 *            被点击的view
	 */
	private void showWheelDialog(View v) {
		// The wheel views are kept and reused, so the container is cleared first; a view cannot be
		// added while it still has a parent.
		LinearLayout llContent = (LinearLayout) vDialogBg.findViewById(R.id.llWheelBg);
		llContent.removeAllViews();

		// Recorded before showing so that onDismiss knows which fields to fill.
		currentShowingWheel = v.getId();

        String wheelTitle = null;
		switch (v.getId()) {
		case R.id.province_layout://省市区
			wheelTitle = getString(R.string.second_select_province);
			// The room and year layouts are clickable from initView onward, so their wheels may
			// not exist yet and are checked for null; the dialog then shows only the title.
			if(provinceWheel != null){
				llContent.addView(provinceWheel.getView());
			}
			break;
		case R.id.property_layout://住宅类型
			wheelTitle = getString(R.string.second_select_dwelling);
			// This wheel's layout becomes clickable only once the config callback has built it, so
			// no null check is made.
			llContent.addView(propertyWheel.getView());
			break;
		case R.id.room_layout://户型
			wheelTitle = getString(R.string.second_select_room);
			if(null != mHouseTypeWheel) {
				llContent.addView(mHouseTypeWheel.getView());
			}
			break;
		case R.id.decoration_type_layout://装修
			wheelTitle = getString(R.string.second_select_decorate);
			llContent.addView(decorateWheel.getView());
			break;
		case R.id.orientations_layout://朝向
			wheelTitle = getString(R.string.second_select_towards);
			llContent.addView(orientationWheel.getView());
			break;
		case R.id.year_layout://建成年份
			wheelTitle = getString(R.string.second_select_time);
			if(null != yearWheel) {
				llContent.addView(yearWheel.getView());
			}
			break;
		case R.id.nature_layout://产权归属
			wheelTitle = getString(R.string.second_select_equities);
			llContent.addView(equityWheel.getView());
			break;
		default:
			break;
		}

		TextView tvTitle = (TextView) vDialogBg.findViewById(R.id.tvWheelTitle);
		tvTitle.setText(wheelTitle);
		// An unmatched id leaves the title null and the container empty.
		mDialog.show();
	}
	
	/**
	 * Binds the views, seeds houseAutoInfo with the user's id and phone, and wires the listeners
	 * that need no server data.
	 */
	public void initView(){
		// Null means no signed-in user: no uid, no prefilled phone, and onCreate skips the profile
		// and config tasks.
		localUser = HMFunApplication.getInstance().getCurUser();
		houseAutoInfo = new SecondHouseAutoInfo();
		if(localUser != null){
			houseAutoInfo.setUid(String.valueOf(localUser.getMember_id()));
		}
		mHouse_base = findViewById(R.id.house_base);
		mHouse_address = findViewById(R.id.house_address);
		mProperty = (EditText)findViewById(R.id.property_edit);
		mDecoration = (EditText)findViewById(R.id.decoration_typ_edit);
		mOrientations = (EditText)findViewById(R.id.orientations_edit);
		mNature = (EditText)findViewById(R.id.nature_edit);
		mYear = (EditText)findViewById(R.id.year_edit);
		mProvince = (TextView)findViewById(R.id.province_edit);
		mCity = (TextView) findViewById(R.id.city_edit);
		mStreet = (TextView)findViewById(R.id.street_edit);
		mAddress = (TextView)findViewById(R.id.address_edit);
		mExactAddress = (EditText)findViewById(R.id.exact_address);
		mSubdistrict = (EditText)findViewById(R.id.subdistrict_edit);
		mSelling_price = (EditText)findViewById(R.id.selling_price_edit);
		mSquare = (EditText)findViewById(R.id.square_edit);
		mFloor = (EditText)findViewById(R.id.floor_edit);
		mHighest_floors = (EditText)findViewById(R.id.highest_floors_edit);
		mHeadline = (EditText)findViewById(R.id.headline_edit);
		mListing_description = (EditText)findViewById(R.id.listing_description_edit);
		mAddress_pid = (EditText)findViewById(R.id.address_pid_edit);
		mAddress_cid = (TextView)findViewById(R.id.address_cid_edit);
		mAddress_did = (TextView)findViewById(R.id.address_did_edit);
		mContacts = (EditText)findViewById(R.id.contacts_edit);
		mPhone = (EditText)findViewById(R.id.phone_edit);
		if(localUser != null){
			mPhone.setText(localUser.getPhone());
		}
		findViewById(R.id.address_layout).setOnClickListener(this);
		rooms_text_value = (EditText)findViewById(R.id.rooms_text_value);
		hall_text_value = (EditText)findViewById(R.id.hall_text_value);
		toil_text_value = (EditText)findViewById(R.id.toil_text_value);
		mSupporting_facilities = (TextView)findViewById(R.id.supporting_facilities_edit);
		mUploadBut = (Button)findViewById(R.id.upload_but);
		mUploadBut.setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_address_left).setOnClickListener(this);
		mProperty_layout = (RelativeLayout)findViewById(R.id.property_layout);
		mSupporting_layout = (RelativeLayout)findViewById(R.id.supporting_facilities_layout);
		mDecoration_layout = (RelativeLayout)findViewById(R.id.decoration_type_layout);
		mOrientations_layout = (RelativeLayout)findViewById(R.id.orientations_layout);
		mNature_layout = (RelativeLayout)findViewById(R.id.nature_layout);
		findViewById(R.id.year_layout).setOnClickListener(this);
		mRoom_layout = (RelativeLayout)findViewById(R.id.room_layout);
		mProvince_layout = (RelativeLayout)findViewById(R.id.province_layout);
		mCity_layout =(RelativeLayout)findViewById(R.id.city_layout);
		mStreet_layout = (RelativeLayout)findViewById(R.id.street_layout);
		
		mRoom_layout.setOnClickListener(this);

		// Has to run before any wheel click, since showWheelDialog uses vDialogBg and mDialog.
		initWheelDialog();
		
		mHousePicGrid = (GridView)findViewById(R.id.house_pic_grid);
		housePicAdapter = new SecondHousePicAdapter(this, datas);
		mHousePicGrid.setAdapter(housePicAdapter);
		mHousePicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing a picture frees a slot, so the add button is shown again and imagefile
				// is reallocated to the new count for setFile to refill.
				datas.remove(position);
				imagefile = new File[datas.size()];
				mUploadBut.setVisibility(View.VISIBLE);
				housePicAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.commit_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(PublishHouseActivtiy.this);
			break;
		case R.id.upload_but:
			// Five pictures is the cap; at five the add button hides and the picker does not open.
			if(datas.size() >= 5){
				mUploadBut.setVisibility(View.GONE);
				ToastUtil.showShort(this, getString(R.string.upload_pictures));
				break;
			}
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);	
			startActivityForResult(intent, RQ_PICK);
			break;
		case R.id.btn_address_left:
			// The address panel closes only when the address is non-empty; the text is copied to
			// the summary field and the listing.
			if (mExactAddress.getText().toString() != null && mExactAddress.getText().toString().length() > 0) {
				mHouse_address.setVisibility(View.GONE);
				mHouse_base.setVisibility(View.VISIBLE);
				mAddress.setText(mExactAddress.getText().toString());
				houseAutoInfo.setLink_address(mExactAddress.getText().toString());
				
			}else{
				ToastUtil.showShort(this, getString(R.string.second_empty_address));
			}
			break;
		case R.id.province_layout://省市区
		case R.id.property_layout://住宅类型
		case R.id.room_layout://户型
		case R.id.decoration_type_layout://装修
		case R.id.orientations_layout://朝向
		case R.id.year_layout://建成年份
		case R.id.nature_layout://产权归属
			showWheelDialog(v);
			break;
		case R.id.supporting_facilities_layout://配套设施
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.second_select_facilities));
			DialogInterface.OnMultiChoiceClickListener multiListener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
					selected[which] = isChecked;
				}
			};
			
			// selected is passed as the initial checks, so reopening the dialog shows earlier
			// choices; the listener writes each toggle into it at once, before the button is
			// pressed.
			builder.setMultiChoiceItems(mFacilityData, selected, multiListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					String selectedStr = "";
					String selectedId = "";
					// Builds display names and ids in parallel, comma separated, in list order.
					// Only the first checked item finds both strings still holding their starting
					// literal, so later items get a leading comma; e.g. items 0 and 2 checked with
					// ids 4 and 9 give "4,9".
					if (null != selected) {
						for (int i =0; i<selected.length; i++) {
							if (selected[i]) {
								if("" == selectedStr){
									selectedStr += facilityList.get(i).getDisplayName();
								}else{
									selectedStr += "," + facilityList.get(i).getDisplayName();
								}
								if("" == selectedId){
									selectedId += facilityList.get(i).getId();
								}else{
									selectedId += "," + facilityList.get(i).getId();
								}
							}
						}
					}
					// Confirming with nothing checked writes empty text, which the submit check
					// rejects.
					mSupporting_facilities.setText(selectedStr);
					houseAutoInfo.setSupport_facility(selectedId);
				}
			};
			builder.setPositiveButton("确定", btnListener);// 设置确定按钮
			builder.show();
			break;
		case R.id.address_layout:
			// Shows the address panel in place of the form until btn_address_left accepts an
			// address.
			mHouse_base.setVisibility(View.GONE);
			mHouse_address.setVisibility(View.VISIBLE);
			break;
		case R.id.commit_but:
			// Uses the same truncated megabyte conversion as for single pictures, applied to the
			// summed length held in mFileLength. For example, 11,010,048 bytes gives 1050 / 100.0
			// = 10.5, which blocks the submit.
			double totalMb = 100L * mFileLength / 1024L / 1024L / 100.0;
			if(totalMb>10){
				ToastUtil.showShort(this, "上传图片不能大于10M");
			}else{
				loadData();
			}
			break;
		case R.id.btnWheelConfirm:
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
         super.onActivityResult(requestCode, resultCode, data);  
         
         // Only a successful pick under RQ_PICK is handled; a cancelled pick leaves the list
         // unchanged.
         if (requestCode == RQ_PICK && resultCode == Activity.RESULT_OK) {
        	 // 图片结果
	         // 从相册或图库获取图片
	         Uri selectedImage = data.getData();
	         //获取图片路径
	         String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	         // The MediaStore DATA column gives the file path on disk for the chosen content URI.
	         Cursor cursor = getContentResolver().query(selectedImage, filePathColumn,  
	                                    null, null, null);  
	         // A provider that gives no cursor or no file path adds nothing.
	         if (cursor == null) {
	        	 return;
	         }
	         cursor.moveToFirst();  
	         int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
	         String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);  
	         cursor.close();
	         if (picturePath == null) {
	        	 return;
	         }
	         boolisPaths = true;
	         // A path already in datas is refused with a toast; the loop stops at the first match.
	         if(null != datas && datas.size() > 0 ){
				for(String mDatas : datas){
					if(mDatas.trim().equals(picturePath)){
						boolisPaths =  false;
						break;
					}else{
						boolisPaths =  true;
					}
				}
			}
	         if (boolisPaths) {
	        	double result = 0.00;
				File mFile = new File(picturePath);
				 FileInputStream filesize = null;
				try {
					filesize = new FileInputStream(mFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				 if (null != filesize) {
					try {
						int fileByteSize  = filesize.available();
				        // Size in megabytes truncated to hundredths: 100 times the bytes, divided
				        // by 1024 twice, then by 100.0. For example 1,500,000 bytes gives
				        // 150,000,000 / 1,048,576 = 143, so 1.43, which is added; 2,621,440 bytes
				        // gives 2.5, which is refused. A file that cannot be opened keeps 0 and is
				        // added.
				        result = fileByteSize * 100L / 1024 / 1024 / 100.0;
				        filesize.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			   }
	    		if(result >= 2){
	    			ToastUtil.showLong(this, getString(R.string.not_more_than));
	    		}else{
	    			datas.add(picturePath);
	    			// imagefile gets a slot for the new path; setFile fills it at submit time.
	    			imagefile = new File[datas.size()];
	    			housePicAdapter.notifyDataSetChanged();
	            }
		  }else{		
				ToastUtil.showLong(this, getString(R.string.add));
		  }
          }  
    }  

	/**
	 * Adds the readable byte count of every picked file into mFileLength and puts a File for each
	 * path in datas into imagefile, in the same order. A file that cannot be opened adds nothing
	 * to the length.
	 */
	private File[] setFile(){
		mFileLength = 0;

		for(int i = 0; i < datas.size(); i++){
			 File mFile = new File(datas.get(i)); 
			 FileInputStream filesize = null;
			try {
				filesize = new FileInputStream(mFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			 if (null != filesize) {
				try {
					mFileLength += filesize.available();
					filesize.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			   }
			
			// Slot i exists because every change to datas reallocates imagefile to one entry per
			// path.
			if(imagefile != null){
				imagefile[i] = mFile;
			}
		}
		
		
		
		// Null when no picture was ever added, in which case loadData starts no upload.
		return imagefile;
	}
	
	/**
	 * Reads the form, validates it, copies the remaining values into houseAutoInfo and starts the
	 * upload with the picked files.
	 */
	public void loadData(){
		
		String name = mSubdistrict.getText().toString();
		String mount = mSelling_price.getText().toString();
		String area = mSquare.getText().toString();
		String living_floor = mFloor.getText().toString();
		String total_floor = mHighest_floors.getText().toString();
		String title = mHeadline.getText().toString();
		String dec = mListing_description.getText().toString();
		String contents = mContacts.getText().toString();
		String phone = mPhone.getText().toString();
		// isEmptyText returns true only when every field passes, despite its name; the description
		// is not passed and may be empty.
		if(isEmptyText(name,mount,area,living_floor,total_floor,title,contents,phone
				,mYear.getText().toString()
				,rooms_text_value.getText().toString()
				,hall_text_value.getText().toString()
				,toil_text_value.getText().toString()
				,mAddress_pid.getText().toString()
				,mAddress_cid.getText().toString()
				,mAddress_did.getText().toString()
				,mProperty.getText().toString()
				,mDecoration.getText().toString()
				,mNature.getText().toString()
				,mOrientations.getText().toString()
				,mSupporting_facilities.getText().toString()
				,mAddress.getText().toString())){
			houseAutoInfo.setCommunity(name);
			houseAutoInfo.setPrice(mount);
			houseAutoInfo.setArea(area);
			// Integer.valueOf throws on text that is not a whole number.
			int livingFloor = Integer.valueOf(living_floor);
			int totalFloor = Integer.valueOf(total_floor);
			// A living floor above the total floor stops the submit, e.g. 12 of 10; equal values
			// pass.
			if(livingFloor > totalFloor){
				ToastUtil.showShort(getApplicationContext(), getString(R.string.second_pass));
				return;
			}
			houseAutoInfo.setLiving_floor(livingFloor);
			houseAutoInfo.setTotal_floor(totalFloor);
			houseAutoInfo.setHouse_title(title);
			houseAutoInfo.setHouse_des(dec);
			houseAutoInfo.setLink_name(contents);
			houseAutoInfo.setLink_phone(phone);
			// setFile runs twice; the second call recomputes the same length and refills the same
			// array for the task.
			if(null != setFile()){
				new SecondHouseAutoTask(this, R.string.loading, houseAutoInfo, setFile(), new IResultListener<PlainModel>() {
					
					@Override
					public void onSuccess(PlainModel result) {
						
					}
					
					@Override
					public void onError(String errMsg) {
						Toast.makeText(PublishHouseActivtiy.this, errMsg,  Toast.LENGTH_SHORT).show();
					}
				}).execute();
			}
		}
	}
	
	/**
	 * Checks the fields in a fixed order and toasts only the first failure, returning false. True
	 * means all are non-empty and the phone, once known to be non-empty, matches RegexUtil's
	 * pattern.
	 */
	private boolean isEmptyText(String name,String mount,String area,String living_floor,String total_floor,String title,String contents,
			String phone,String year,String room,String hall,String toil,String province,String city,String stret,String dwelling,
			String decoration,String nature,String orientation,String supportingFacilities,String address) {
		if(TextUtils.isEmpty(name)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_community));
			return  false;
		}else if(TextUtils.isEmpty(mount)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_price));
			return  false;
		}else if(TextUtils.isEmpty(area)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_area));
			return  false;
		}else if(TextUtils.isEmpty(living_floor)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_floor));
			return  false;
		}else if(TextUtils.isEmpty(total_floor)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_highest_floor));
			return  false;
		}else if(TextUtils.isEmpty(title)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_house_title));
			return  false;
		}else if(TextUtils.isEmpty(contents)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_linkman));
			return  false;
		}else if(TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_linkphone));
			return  false;
		}else if(!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.phone_invaild_alarm));
			return  false;
		} else if(TextUtils.isEmpty(year)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_year));
			return  false;
		} else if(TextUtils.isEmpty(room)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_room));
			return  false;
		} else if(TextUtils.isEmpty(hall)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_holl));
			return  false;
		} else if(TextUtils.isEmpty(toil)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_toil));
			return  false;
		} else if(TextUtils.isEmpty(province)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_province));
			return  false;
		} else if(TextUtils.isEmpty(city)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_city));
			return  false;
		} else if(TextUtils.isEmpty(stret)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_county_town));
			return  false;
		} else if(TextUtils.isEmpty(dwelling)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_dwelling));
			return  false;
		} else if(TextUtils.isEmpty(decoration)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_decoration));
			return  false;
		} else if(TextUtils.isEmpty(nature)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_nature));
			return  false;
		} else if( TextUtils.isEmpty(orientation)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_orientation));
			return  false;
		} else if( TextUtils.isEmpty(supportingFacilities)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_supportingFacilities));
			return  false;
		} else if( TextUtils.isEmpty(address)) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.second_empty_address));
			return  false;
		}
		  return true;
	}
	
	/**
	 * Runs the listing upload off the main thread, showing a loading dialog around it and parsing
	 * the reply into a PlainModel. As an inner class it can open the release list and finish the
	 * enclosing screen.
	 */
	public class SecondHouseAutoTask extends AsyncTask<Void, Void, PlainModel>{
		
		protected Context context;
		protected LoadingDialog loadingDialog;
		protected int loadingResid;
		protected HMFunApplication mApplication;
		
		private SecondHouseAutoInfo model;
		
		private File[] picFiles;
		
		private IResultListener<PlainModel> listener;
		
		

		public SecondHouseAutoTask(Context context, int loadingResid,SecondHouseAutoInfo houseAutoInfo, File[] file ,IResultListener<PlainModel> listener) {
			this.context = context;
			this.loadingResid = loadingResid;
			// context has to be an Activity, or this cast throws.
			this.mApplication = (HMFunApplication) ((Activity) context).getApplication();
			this.model = houseAutoInfo;
			this.picFiles = file;
			this.listener = listener;
		}
		
		public int getLoadingResid() {
			return loadingResid;
		}

		public void setLoadingResid(int loadingResid) {
			this.loadingResid = loadingResid;
		}
		
		/**
		 * Creates the dialog on first use and keeps it, so show and dismiss act on the same
		 * instance. Cancelling it calls onDialogCancel, which does nothing, so the upload keeps
		 * running.
		 */
		public LoadingDialog getLoadingDialog() {
			if (this.loadingDialog == null){
				this.loadingDialog = new LoadingDialog(this.context, R.style.hm_progess_dialog, this.loadingResid);
				this.loadingDialog.setCancelable(true);
				this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onDialogCancel();

					}
				});
			}
			return this.loadingDialog;
		}

		public void setLoadingDialog(LoadingDialog loadingDialog) {
			this.loadingDialog = loadingDialog;
		}

		protected void onDialogCancel() {
			return;
		}
		
		@Override
		protected void onPreExecute() {
			// A loadingResid of zero or less means no dialog is shown, and onPostExecute then
			// skips the dismiss.
			if ((this.loadingResid > 0) && (getLoadingDialog() != null)) {
				getLoadingDialog().show();
			}
		}
		
		@Override
		protected PlainModel doInBackground(Void... params) {
			// Returns null when the API gives no response, throws a network or HTTP error, or
			// answers with no JSON. Those errors are logged and passed to onError with a message
			// string.
			try {
				String ret = mApplication.getApi().getSecondHouseAuth(this.model, picFiles);
				  if (null == ret) 
		            {  
		                return null;  
		            }  
					Gson gson = new GsonBuilder().create();
					return gson.fromJson(ret, new TypeToken<PlainModel>() {}.getType());  
				} catch (JsonParseException e) {
					CorePreferences.ERROR(e);
					this.onError(this.context.getResources().getString(R.string.http_parse_error));
				} catch (NetworkUnavailableException e) {
					CorePreferences.ERROR(e);
					this.onError(this.context.getResources().getString(R.string.network_unavailable));
				} catch (HtppApiException e) {
					CorePreferences.ERROR(e);
					this.onError(this.context.getResources().getString(R.string.http_request_error));
				} 
			return null;
		}
		
		
		@Override
		protected void onPostExecute(PlainModel result) {
			super.onPostExecute(result);
			if(this.loadingResid > 0 ){
				getLoadingDialog().dismiss();
			}
			// After a failed request the result is null and the form stays as entered; otherwise
			// the release list opens and this screen finishes.
			if (result == null) {
				return;
			}
			// The release list is opened before this screen finishes, so the user lands on it
			// after a successful upload.
			SystemUtil.gotoActivity(PublishHouseActivtiy.this, MyReleaseActivtiy.class, false);
			PublishHouseActivtiy.this.finish();
			if (((context instanceof Activity)) && (((Activity) context).isFinishing()))
	        {
	          return;
	        }
	        else if (null != listener)
	        {
	        	if(result != null){
	        		listener.onSuccess(result);
	        		return;
	        	}
	        }
		}
		
		/**
		 * Shows the error as a short toast using the task's context.
		 */
		protected void onError(String errorMsg) {
			ToastUtil.showShort(this.context, errorMsg);
		}
		
	}
}
