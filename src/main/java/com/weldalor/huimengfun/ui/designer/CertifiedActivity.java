/*
 * Collects a designer certification form in two steps and uploads it together with picked
 * pictures. onCreate builds the views and starts a location load whose success enables the
 * residence picker. The next button copies the first-step fields into certifiedMode and opens the
 * work panel. Picture picks append file paths to datas, which imagefile mirrors in length. The
 * submit button checks the work name and the total picture size through setFile, then loadData
 * runs CertifiedDesignerTask, which sends the model and files and, on a parsed reply, opens
 * MyWorksActivity and finishes this screen.
 */
package com.weldalor.huimengfun.ui.designer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weldalor.core.activity.BaseActivityWithFragment;
import com.weldalor.core.constant.CorePreferences;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LoadingDialog;
import com.weldalor.core.view.wheel.BirthPlaceWheel;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.BusinessUtil;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.StyleAdapter;
import com.weldalor.huimengfun.extend.StyleAdapter.ViewHolder;
import com.weldalor.huimengfun.extend.UploadWorkAdapter;
import com.weldalor.huimengfun.model.CertifiedModel;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LocateCity;
import com.weldalor.huimengfun.model.LocateCollection;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.model.Provice;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.GetAllLocationTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.ui.widget.ShowStyleDialog;
import com.weldalor.huimengfun.ui.widget.ShowStyleDialog.upDataAppList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves every button and row wired in initView and initWheelDialog, and
 * upDataAppForIndex receives styles chosen in the style dialog.
 */
public class CertifiedActivity extends BaseActivityWithFragment implements OnClickListener,upDataAppList{
	private View mNextCertified,mCertifiedHelp,mDesignerRelative;
	private Button mNextBut,mAutoBut,mUploadBut,mAddStyleBut;
	private EditText mNameEdit,mSkillEdit,mCompEdit,mIntroEdit,mWork_nameEdit, mWork_intrEdit;
	private Dialog mDialog;
	/**
	 * Raw style names from the designer_style array; initView copies them into mArrays for the
	 * style dialog.
	 */
	private String [] style;
	/**
	 * Styles the user has picked. They are shown in mStyle_grid, pruned by taps there, and joined
	 * with spaces into the model on next.
	 */
	private ArrayList<String> list;
	private StyleAdapter mStyleAdapter;
	private GridView mStyle_grid,mWorkGridView;
	private String name,skill,comp,intro,live,work_intr, work_name;
	private CertifiedModel certifiedMode;
	private UserInfo curUser;
	private City mCity ;
	/**
	 * Total byte count of all picked pictures, recomputed from zero by each setFile call and read
	 * by the 10 MB check.
	 */
	private long mFileLength;
	protected HMFunApplication mApplication;
	private ArrayList<String> mArrays;	
	/**
	 * Paths of picked pictures in pick order, with no duplicates. The upload button stops adding
	 * at five entries.
	 */
	private ArrayList<String> datas = new ArrayList<String>();;
	private UploadWorkAdapter workAdapter;
	/**
	 * Upload array kept at exactly datas.size() slots, or null when nothing is picked; setFile
	 * fills the slots.
	 */
	private File [] imagefile ;
	/**
	 * Scratch flags for the duplicate checks in upDataAppForIndex and onActivityResult.
	 */
	private boolean bools = true,boolisPaths = true;	
	private View vDialogBg;	
	private BirthPlaceWheel birthPlaceWheel;
	private EditText mLiveText;	
	private List<Provice> proviceList;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_certified);
		// initView must run first: it creates mLiveText and mDialog, which the location callback
		// and the wheel dialog rely on.
		initView();
		ShowStyleDialog.getInstacts(this);
		
		//获取省份信息
		new GetAllLocationTask(this, new IResultListener<LocateCollection>() {

			@Override
			public void onSuccess(LocateCollection result) {
				proviceList = result == null ? null : result.getProvices();
				if ((proviceList != null) && (proviceList.size() > 0)) {
					// The live picker is enabled only when provinces loaded. On error or an empty
					// list the row stays unclickable and birthPlaceWheel stays null.
					findViewById(R.id.live_layout).setOnClickListener(CertifiedActivity.this);
				
					//出生地选择
					birthPlaceWheel = new BirthPlaceWheel(CertifiedActivity.this, proviceList, null);
				}
			}

			@Override
			public void onError(String errMsg) {}
		}).execute();
	}
	private void initView() {
		mArrays = new ArrayList<String>(); 
		list = new ArrayList<String>();
		certifiedMode = new CertifiedModel();
		// The full style list is loaded once; the dialog opened by add_but always offers all of
		// it, whatever is already picked.
		style = getResources().getStringArray(R.array.designer_style);
		for (String mstyle : style) {
			mArrays.add(mstyle);
		}
		mApplication	= (HMFunApplication) getApplication();
		// curUser and mCity are read once here, and the next button dereferences both, so they
		// must be non-null by then.
		curUser= HMFunApplication.getInstance().getCurUser();
		mCity = mApplication.restoreCity();
		
		
		mNextBut = (Button) findViewById(R.id.next_but);
		mDesignerRelative = findViewById(R.id.designer_tilte_relative);
		
		mNextCertified = findViewById(R.id.designer_next_relative);
		mCertifiedHelp = findViewById(R.id.designer_help_relative);
		mStyle_grid = (GridView)findViewById(R.id.style_grid_content);
		findViewById(R.id.navigate_but).setOnClickListener(this);
		findViewById(R.id.navigate_next_but).setOnClickListener(this);
		findViewById(R.id.navigate_help_but).setOnClickListener(this);
		findViewById(R.id.designer_help).setOnClickListener(this);
		findViewById(R.id.user_help).setOnClickListener(this);
		mNextBut.setOnClickListener(this);
		mAutoBut = (Button) findViewById(R.id.immediate_auto_but);
		mUploadBut = (Button) findViewById(R.id.upload_but);
		mUploadBut.setOnClickListener(this);
		
		
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mLiveText =  (EditText)findViewById(R.id.live_edit);
		mSkillEdit = (EditText) findViewById(R.id.design_skill_edit);
		mCompEdit = (EditText) findViewById(R.id.design_comp_edit);
		mIntroEdit = (EditText) findViewById(R.id.introduction_edit);
		mWork_nameEdit = (EditText) findViewById(R.id.work_name_edit);
		mWork_intrEdit = (EditText) findViewById(R.id.work_intr_edit);
		mAddStyleBut = (Button)findViewById(R.id.add_but);
		mAddStyleBut.setOnClickListener(this);
		initWheelDialog();
		mWorkGridView = (GridView) findViewById(R.id.grid_content);
		workAdapter = new UploadWorkAdapter(this, datas);
		mWorkGridView.setAdapter(workAdapter);
		mWorkGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				datas.remove(position);
				// 保持上传文件数组与剩余图片一致
				imagefile = datas.isEmpty() ? null : new File[datas.size()];
				// Removing a picture makes room below the five-picture limit again, so the upload
				// button, hidden at the limit, comes back.
				mUploadBut.setVisibility(View.VISIBLE);
				workAdapter.notifyDataSetChanged();
				
			}
		});
		mAutoBut.setOnClickListener(this);
		mStyle_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ViewHolder mHolds = (ViewHolder) view.getTag();
				// The tapped cell's trimmed text is compared with each entry of list, and matching
				// entries are removed before the grid is redrawn.
				String strs = mHolds.mStyle_text.getText().toString();
				for (int i =0;i<list.size();i++){
					if(strs.trim().equals(list.get(i))){
						list.remove(i);
					}
				}
				mStyleAdapter.notifyDataSetChanged();
			}
		});
	}
	//判断是否为空
	private boolean isEmptyText(String name,String live,String style,String skill,String comp,String intro){
		// Returns true only when every field is filled, despite the name. The checks run in form
		// order and toast only the first gap; for example, an empty skill with an empty company
		// reports only the skill.
		boolean bool = true;
		if(TextUtils.isEmpty(name)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_name);
		}else if(TextUtils.isEmpty(live)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_live);
		}else if(TextUtils.isEmpty(style)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_style);
		}else if(TextUtils.isEmpty(skill)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_skill);
		}else if(TextUtils.isEmpty(comp)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_company);
		}else if(TextUtils.isEmpty(intro)){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_intr);
		}
		return bool;
	}
	private boolean isEmptyWork(String work_name,File [] file){
		// Returns true when a work name is set and a file array exists. setFile returns null when
		// no picture is picked, so that case toasts empty_work.
		boolean bool = true;
		if(TextUtils.isEmpty(work_name)){
			bool =false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_work_name);
			
		}else if(file == null || file.length < 0){
			bool = false;
			ToastUtil.showShort(getApplicationContext(), R.string.empty_work);
		}
		return bool;
	}
	public void loadData(){
		
		// setFile runs once for this check and again for the task argument; each run recomputes
		// mFileLength and refills imagefile from datas.
		if(setFile()!=null){
		// The listener bodies are empty; leaving the screen on success happens in the task's
		// onPostExecute.
		new CertifiedDesignerTask(CertifiedActivity.this, R.string.loading, certifiedMode,setFile(), new IResultListener<PlainModel>() {
			
			@Override
			public void onSuccess(PlainModel result) {
			
				
			}
			
			@Override
			public void onError(String errMsg) {
				
				
			}
		}).execute();
		}
	}
	@Override
	public void onClick(View v) {
		// One switch handles every click registered with this activity, including the wheel
		// dialog's confirm button and the live_layout row.
		switch(v.getId()){
		case R.id.next_but: //下一步
			name = mNameEdit.getText().toString().trim();
			live = mLiveText.getText().toString().trim();
			skill = mSkillEdit.getText().toString().trim();
			comp =mCompEdit.getText().toString().trim();
			intro = mIntroEdit.getText().toString().trim();
			// The city sent is the one saved in the application, not the residence typed in
			// live_edit, which goes to setPlace.
			certifiedMode.setCity(mCity.getCityName());
			certifiedMode.setUid(curUser.getMember_id());
			certifiedMode.setName(name);
			certifiedMode.setPlace(live);
			certifiedMode.setSpecial(skill);
			certifiedMode.setCompany(comp);
			certifiedMode.setIntro(intro);
			// A new adapter is built from list on every press, so the grid always shows the
			// current picks.
			mStyleAdapter = new StyleAdapter(this, list);
			mStyle_grid.setAdapter(mStyleAdapter);
			mStyleAdapter.notifyDataSetChanged();
			 // After the loop both the model and styleList hold every selected style, joined with a
			 // space. An empty list leaves styleList null, which counts as a missing style.
			 String styleList = null;
			 if(list!=null && list.size()>0){
				 for(String mList : list){
					 styleList = styleList == null ? mList : styleList + " " + mList;
					 certifiedMode.setStyle(styleList);
				  }
			 }
			 // The work panel opens only when all six values pass; otherwise a toast names the
			 // first missing one and the form stays.
			 if(isEmptyText(name, live, styleList, skill, comp, intro))
				 mNextCertified.setVisibility(View.VISIBLE);
			break;
		case R.id.user_help:
			mCertifiedHelp.setVisibility(View.VISIBLE);
			break;
		case R.id.navigate_but: // 返回
			SystemUtil.goBack(this);
			break;
		case R.id.navigate_help_but: // 返回1
			mCertifiedHelp.setVisibility(View.GONE);
			break;
		case R.id.navigate_next_but: // 返回2
			mNextCertified.setVisibility(View.GONE);
			mDesignerRelative.setVisibility(View.VISIBLE);
			break;
		case R.id.designer_help:
			mCertifiedHelp.setVisibility(View.VISIBLE);
			break;
		case R.id.upload_but: //上传图片
			// With five pictures already picked the button hides itself instead of opening the
			// picker. With four, the picker opens and a fifth can still be added.
			if(datas.size() >= 5){
				mUploadBut.setVisibility(View.GONE);
				ToastUtil.showShort(this, getString(R.string.upload_pictures));
				return ;
			}
			Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT); 
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, 1);
			
			break;
			
		case R.id.immediate_auto_but:
			 work_name = mWork_nameEdit.getText().toString().trim();
			 certifiedMode.setShowName(work_name); //作品名称
			 work_intr = mWork_intrEdit.getText().toString().trim();
			 certifiedMode.setDescribe(work_intr); // 作品简介

			 // setFile must run inside this check, because it refreshes mFileLength before the
			 // size test below reads it.
			 if(isEmptyWork(work_name,setFile())){
				 // Worked example: 11 MB in total (11534336 bytes) gives 1153433600 / 1024 / 1024
				 // = 1100 with integer division, and 1100 / 100.0 = 11.0, so it is blocked.
				 // Exactly 10 MB gives 10.0 and passes. mFileLength was just summed over all
				 // pictures by the setFile() call in the condition above, so that call must stay
				 // ahead of this check.
				 boolean bool = (100*mFileLength/1024/1024/100.0)>10; //上传大于10M提示文字
				 if(bool){
					 ToastUtil.showShort(this, "上传图片不能大于10M");
					 return;
				 }
				 loadData();
			 }
			 break;
		case R.id.add_but:
			// A new dialog is built on each press from the full style list; its picks come back
			// through upDataAppForIndex.
			ShowStyleDialog styleDialog =new ShowStyleDialog(this,mArrays);
			styleDialog.show();
			break;
		case R.id.btnWheelConfirm:
			// Dismissing runs the OnDismissListener from initWheelDialog, which writes the chosen
			// place into mLiveText.
			mDialog.dismiss();
			break;
		case R.id.live_layout:
			showWheelDialog(v);
			break;
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode== 1 && resultCode == RESULT_OK) { 
  
            // The returned content Uri is resolved to a file path through the MediaStore DATA
            // column, because uploads need a File.
            Uri selectedImage = data.getData(); 
            String[] filePathColumn = { MediaStore.Images.Media.DATA }; 
            Cursor cursor = getContentResolver().query(selectedImage, 
            filePathColumn, null, null, null); 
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
            // A path that exactly matches a trimmed stored path is a duplicate and is rejected
            // with a toast, so datas holds each picture once.
            boolisPaths = true;
            if(datas != null && datas.size() > 0){
            	for(String mDatas :datas){
            		if(mDatas.trim().equals(picturePath))
            		{
            			boolisPaths = false;
            			break;
            		}else
            			boolisPaths =true;
            	}
            }
            if (boolisPaths) {
          
            datas.add(picturePath);
            // A fresh array of the new length replaces imagefile; its slots stay null until
            // setFile fills them before the upload.
            imagefile = new File[datas.size()];
            workAdapter.notifyDataSetChanged();
            }else
            	ToastUtil.showLong(this, "此图片已经添加");
		}
        
            
	}
	/**
	 * Resets mFileLength and adds the available() byte count of every path in datas. It also fills
	 * slot i of imagefile with datas[i]. imagefile must already have exactly datas.size() slots,
	 * or null when nothing is picked; in that case null is returned.
	 */
	private File[] setFile(){
		// Starting from zero keeps repeated calls from adding the same pictures twice.
		mFileLength = 0;
		for(int i=0;i<datas.size();i++){
			
				File mFile = new File(datas.get(i));
				FileInputStream inputStream = null;
				try {
					
						inputStream = new FileInputStream(mFile);
					
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			
				// A file that cannot be opened adds nothing, and its upload then fails.
				try {
					if (inputStream != null) {
						mFileLength += inputStream.available();
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			
				
				// imagefile has the same length as datas, so index i is always in range when the
				// array exists.
				if(imagefile != null)
					 imagefile[i] = mFile;
			
			
		}
		return imagefile;
	}
	/**
	 * A non-static inner class, so onPostExecute can start the next screen and finish this
	 * activity.
	 */
	public class CertifiedDesignerTask extends AsyncTask<Void, Void, PlainModel> {
		
		
		protected Context context;
		protected LoadingDialog loadingDialog;
		protected int loadingResid;
		protected HMFunApplication mApplication;
		private CertifiedModel model ;
		private File []  picFiles;
		private IResultListener<PlainModel> listener;

		public CertifiedDesignerTask(Context context, int loadingResid, CertifiedModel model, File[] picFiles,
				IResultListener<PlainModel> listener) {
			this.context = context;
			this.loadingResid = loadingResid;
			// The context must be an Activity, because the cast here reaches the application for
			// the API client.
			this.mApplication = (HMFunApplication) ((Activity) context).getApplication();
			this.model = model;
			this.picFiles = picFiles;
			this.listener = listener;
		}

		public int getLoadingResid() {
			return loadingResid;
		}

		public void setLoadingResid(int loadingResid) {
			this.loadingResid = loadingResid;
		}

		public LoadingDialog getLoadingDialog() {
			// The dialog is made on first use and reused. It can be cancelled, and cancelling
			// calls onDialogCancel, which does nothing here.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context, R.style.hm_progess_dialog, loadingResid);
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onDialogCancel();
					}
				});
			}
			return loadingDialog;
		}

		public void setLoadingDialog(LoadingDialog loadingDialog) {
			this.loadingDialog = loadingDialog;
		}

		protected void onDialogCancel() {
		}

		/**
		 * 该方法只能在UI线程中执行。发生在doInbackground方法执行前。 一般用于处于业务逻辑执行前的数据收集。
		 * 也可以显示进度条对话框或动画，并在doInbackground方法中更新进度。
		 */
		@Override
		protected void onPreExecute() {
			// A loadingResid of zero or less runs the task with no dialog; loadData passes
			// R.string.loading, so one is shown.
			if (loadingResid > 0) {
				if (this.getLoadingDialog() != null) {
					this.getLoadingDialog().show();
				}
			}
		}

		/**
		 * 这里是在工作线程中被调用的，主要用于发起请求获取数据
		 */
		@Override
		protected PlainModel doInBackground(Void... params) {
			try {
				// The ten text fields and the files go in the order getDesignerAuth declares;
				// swapping two getters would send a value under the wrong field.
				String ret = mApplication.getApi().getDesignerAuth(
						model.getCity(),
						model.getUid(),
						model.getName(),
						model.getPlace(), 
						model.getSpecial(), 
						model.getCompany(), 
						model.getIntro(), 
						model.getShowName(), 
						model.getDescribe(), 
						model.getStyle(), 
						picFiles);
				if (ret == null) {
					return null;
				}
				Gson gson = new GsonBuilder().create();
				// A non-null reply is parsed into PlainModel with Gson; a reply that is not valid
				// JSON raises JsonParseException, caught below.
				return gson.fromJson(ret, new TypeToken<PlainModel>() {
				}.getType());
			} catch (JsonParseException e) {
				// Each caught failure is logged, reported by a toast with its own message, and
				// ends with a null result.
				CorePreferences.ERROR(e);
				onError(context.getResources().getString(R.string.http_parse_error));
			} catch (NetworkUnavailableException e) {
				CorePreferences.ERROR(e);
				onError(context.getResources().getString(R.string.network_unavailable));
			} catch (HtppApiException e) {
				CorePreferences.ERROR(e);
				onError(context.getResources().getString(R.string.http_request_error));
			}
			return null;
		}

		/**
		 * 这是UI线程，代码会在doInBackground方法执行结束后被调用，主要用于进行一些结束动画，显示程序的运行结果。
		 */
		@Override
		protected void onPostExecute(PlainModel result) {
			super.onPostExecute(result);
			// The dialog is dismissed only when onPreExecute could have shown it, using the same
			// loadingResid test.
			if (loadingResid > 0) {
				this.getLoadingDialog().dismiss();
			}
			// After a network, API or parse error the result is null and the form stays as
			// entered; otherwise the screen is left and this activity finished.
			if (result == null) {
				return;
			}
			// The reply's content is not checked here; any parsed PlainModel counts as success and
			// leads to MyWorksActivity.
			SystemUtil.gotoActivity(CertifiedActivity.this, MyWorksActivity.class, false);
			CertifiedActivity.this.finish();
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			
			if (listener != null && result != null) {
				listener.onSuccess(result);
			}
		}

		protected void onError(String errorMsg) {
			// A short toast shows the message that doInBackground picks for the failure type.
			ToastUtil.showShort(context, errorMsg);
		}
	}
	@Override
	public void upDataAppForIndex(ArrayList<String> mList) {
		// Merges incoming styles into list. If list is empty, it takes mList itself and the loop
		// stops. Otherwise each incoming style is added unless a trimmed equal is present; for
		// example, list [A, B] with mList [B, C] becomes [A, B, C].
		for(int i =0;i<mList.size();i++){
			String mStr = mList.get(i);
			if(list.size() == 0){
				
				list = mList;
				break;
			}else{
				for(int s = 0;s<list.size();s++){
					String listStr = list.get(s);
					if(mStr.trim().equals(listStr.trim())){
						bools = false;
						break;
					}else{
						bools = true;
					}
					
				}
				if(bools){
					list.add(mStr);
				}
			}
		}
		// The grid is rebuilt from list after every merge so new picks appear at once.
		mStyleAdapter = new StyleAdapter(this, list);
		mStyle_grid.setAdapter(mStyleAdapter);
		mStyleAdapter.notifyDataSetChanged();
	}
	private void initWheelDialog() {
		
		// The wheel dialog's view is inflated once and reused; each showWheelDialog call fills its
		// content area again.
		vDialogBg = LayoutInflater.from(this).inflate(R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);
		
		mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The dialog takes 95% of the screen width, for example 1026 pixels on a 1080-pixel
		// screen, and sits at the bottom.
		int width = (int) (metrics.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		// A touch outside also dismisses, so it writes the current wheel choice just as confirm
		// does.
		mDialog.setCanceledOnTouchOutside(true);
		
		mDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The dialog only opens from live_layout, and that click is wired only after
				// birthPlaceWheel is created, so the wheel is set here. The field gets the
				// province and city joined by a space.
				LocateCity birthPlace = birthPlaceWheel.getSelectCity();
				mLiveText.setText(BusinessUtil.getSpecialCity(new StringBuilder(birthPlace.getProvice()).append(" ")
						.append(birthPlace.getCity())
						.toString()));
			}
		});
	}
	private void showWheelDialog(View v) {
		
		// Clearing first lets the same wheel view be added again; Android refuses to add a view
		// that still has a parent.
		LinearLayout llContent = (LinearLayout) vDialogBg.findViewById(R.id.llWheelBg);
		llContent.removeAllViews();
		llContent.addView(birthPlaceWheel.getView());
		
		// 标题
		TextView tvTitle = (TextView) vDialogBg.findViewById(R.id.tvWheelTitle);
		// The title is set on each show, because vDialogBg is shared by every opening.
		tvTitle.setText(getString(R.string.designer_live));
		
		mDialog.show();
	}
}
