/*
 * Lets a signed-in user pick images, name the work and upload the images as one work. Each picked
 * image is resolved to a file path, kept in datas and shown by the grid adapter. Each add or
 * remove reallocates imagefile to the new count, and setFile fills it and sums file sizes into
 * mFileLength. The generate button copies the name, intro and user id into certifiedMode, then
 * checks the name, the images and a 10 MB total. loadData then runs the inner AsyncTask, which
 * posts the files, parses the reply into PlainModel and, on success, opens MyWorksActivity and
 * finishes this screen.
 */
package com.weldalor.huimengfun.ui.designer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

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
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.common.util.SystemUtil;
import com.weldalor.huimengfun.extend.UploadWorkAdapter;
import com.weldalor.huimengfun.model.CertifiedModel;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.IResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 上传作品
 */
public class AddWorkActivity extends BaseActivityWithFragment implements View.OnClickListener {
		
	private GridView mWorkGridView;
	private Button mAutoBut,mUploadBut;
	private EditText mWork_nameEdit, mWork_intrEdit;
	private String work_name,work_intr;
	/**
	 * Sized to datas.size() on every add or remove but left empty there; setFile fills it by
	 * index, and it stays null until the first image is added.
	 */
	private File[] imagefile;
	/**
	 * Total bytes of the picked files, recomputed by each setFile call and read by the 10 MB
	 * check.
	 */
	private long mFileLength;
	private UploadWorkAdapter workAdapter;
	private ArrayList<String> datas = new ArrayList<String>();
	/**
	 * Duplicate flag for the last picked path; true means the path is new and gets added.
	 */
	private boolean boolisPaths = true;
	/**
	 * Request data built on the generate click; only uid and showName reach the upload call.
	 */
	private CertifiedModel certifiedMode;
	private UserInfo  curUser;// 用户信息
	protected HMFunApplication mApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_work);
		initView();
	}

	private void initView() {
		certifiedMode = new CertifiedModel();
		mApplication = (HMFunApplication) getApplication();
		curUser = HMFunApplication.getInstance().getCurUser();
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mAutoBut=(Button) findViewById(R.id.immediate_auto_but);
		mUploadBut=(Button) findViewById(R.id.upload_but);
		mUploadBut.setOnClickListener(this);
		mWork_nameEdit=(EditText)findViewById(R.id.work_name_edit);
		mWork_intrEdit=(EditText) findViewById(R.id.work_intr_edit);
		mWorkGridView=(GridView) findViewById(R.id.grid_content);
		workAdapter = new UploadWorkAdapter(this, datas);
		mWorkGridView.setAdapter(workAdapter);
		mWorkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping a thumbnail removes that image; since the count drops, the upload button
				// hidden at five images is shown again.
				datas.remove(position);
				// 文件数组与图片列表保持一致
				imagefile=new File[datas.size()];
				mUploadBut.setVisibility(View.VISIBLE);
				workAdapter.notifyDataSetChanged();// 通知gridView更新界面
			}
		});
		
		mAutoBut.setOnClickListener(this);
	}
	
	/**
	 * 判断作品名称和作品是否为空
	 * @param workName
	 * @param files
	 * @return boolean
	 */
	private boolean isEmptyWork(String workName,File[] files){
		// The name is checked before the images, so with both missing only the name toast shows;
		// true only for a non-empty name and at least one file.
		boolean isSave = false;
		if(TextUtils.isEmpty(workName)){
			// 作品名称为空
			ToastUtil.showShort(getApplicationContext(),R.string.empty_work_name);
		} else if(files==null||files.length==0){
			// 你未选择任何作品
			ToastUtil.showShort(getApplicationContext(),R.string.empty_work);
		} else {
			isSave = true;
		}
		return isSave;
	}
	
	public void loadData(){
		// setFile runs twice here, each call refilling the same array and recomputing mFileLength;
		// the task starts only once an image has been added, since imagefile is null before that.
		// Both listener callbacks are empty, so outcomes are handled in the task's onPostExecute
		// and onError.
		if(setFile()!=null){
			new AddDesignerWorkTask(this, R.string.loading, certifiedMode, setFile(),new IResultListener<PlainModel>() {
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:// 返回按钮
			SystemUtil.goBack(this);
			break;
		case R.id.upload_but:// 跳转到本地
			// The picker opens only while fewer than five images are held; at five the button is
			// hidden and a toast explains why.
			if(datas.size()>=5){
				// 当大于5的时候，隐藏上传按钮
				mUploadBut.setVisibility(View.GONE);
				// 超过5张图片,不能继续添加！
				ToastUtil.showShort(this, getString(R.string.upload_pictures));
			}else{					
				// Request code 1 is the value onActivityResult checks before accepting the pick.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.immediate_auto_but:// 立即生成按钮
			work_name=mWork_nameEdit.getText().toString().trim();
			work_intr=mWork_intrEdit.getText().toString().trim();
			certifiedMode.setUid(curUser.getMember_id());  // 用户id
			certifiedMode.setDescribe(work_intr);// 用户感言
			certifiedMode.setShowName(work_name);// 作品名称
			// setFile runs inside this check, which is why mFileLength is current when totalMb is
			// computed.
			if(isEmptyWork(work_name,setFile())){
				// 作品总大小不能超过10M
				double totalMb = (mFileLength*100)/1024/1024/100.0;
	            // The integer divisions truncate totalMb to two decimals: 10,500,000 bytes gives
	            // 1,050,000,000, then 1,025,390, then 1001, then 10.01, and is refused. Exactly
	            // 10,485,760 bytes gives 10.0 and is allowed.
	            if (totalMb  > 10) {
	            	ToastUtil.showShort(this, "上传图片不能大于10M");
	            } else {
	            	// 数据加载
	            	loadData();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
    		// The content Uri is turned into a file path through the MediaStore DATA column,
    		// because the upload works on File objects.
    		Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			// A provider that gives no cursor or no file path adds nothing.
			if (cursor == null) {
				return;
			}
			// Move to first row
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// getColumnIndex gives -1 when the provider lacks the column, and that case becomes a
			// null path.
			String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null) {
				return;
			}
			// Starts true, so with an empty list the image is added; the loop ends false only when
			// a stored path, once trimmed, equals the new one.
			boolisPaths=true;
			if(datas != null && datas.size() > 0) {
				// 不能重复添加同一张图片
				for(String mdata:datas){
					if (mdata.trim().equals(picturePath)) {
						boolisPaths=false;
						break;
					}else{
						boolisPaths=true;
					}
				}
			}
			if(boolisPaths){
				datas.add(picturePath);
				imagefile=new File[datas.size()];
				workAdapter.notifyDataSetChanged();
			}else{
				ToastUtil.showLong(this, "此图片已经添加");
			}
		}
	}
	
	//【功能】将图片保存进一个文件数据组
    private File[] setFile(){
    	File file;
    	mFileLength=0;
        // Each file is opened only to read available() as its byte count and then closed; for
        // example, files of 3 MB and 4 MB leave mFileLength at 7 MB of bytes.
        for (int i = 0; i < datas.size(); i++) {
        	file = new File(datas.get(i));
        	FileInputStream fis=null;
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// 文件大小; a file that cannot be opened adds nothing, and its upload then fails
			try {
				if (fis != null) {
					mFileLength+=fis.available();
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// imagefile matches datas in length because every add and remove reallocates it, so
			// index i is in range; with nothing added it is null and null is returned.
			if (imagefile != null) {
				imagefile[i] = file;
			}
        }
		return imagefile;
    }
    
    /**
     * An inner class, so it can start MyWorksActivity and finish the enclosing activity; the
     * constructor casts context to Activity, so context must be one.
     */
    public class AddDesignerWorkTask extends AsyncTask<Void, Void, PlainModel> {
    	protected Context context;
    	protected int loadingResid;
    	protected LoadingDialog loadingDialog;
    	private CertifiedModel model;
    	private File[] picFiles;
    	private IResultListener<PlainModel> listener;
    	protected HMFunApplication mApplication;

    	public AddDesignerWorkTask(Context context, int loadingResid,CertifiedModel model,File[] picFiles, IResultListener<PlainModel> listener) {
    		this.context = context;
    		this.loadingResid = loadingResid;
    		this.mApplication = (HMFunApplication) ((Activity) context).getApplication();
    		this.model=model;
    		this.picFiles=picFiles;
    		this.listener = listener;
    	}

    	public int getLoadingResid() {
    		return loadingResid;
    	}

    	public void setLoadingResid(int loadingResid) {
    		this.loadingResid = loadingResid;
    	}

    	public LoadingDialog getLoadingDialog() {
    		// Created on first use; cancelling it only calls onDialogCancel, which is empty here,
    		// so the upload keeps running.
    		if (loadingDialog == null) {
    			loadingDialog = new LoadingDialog(context,	R.style.hm_progess_dialog, loadingResid);
    			loadingDialog.setCancelable(true);
    			loadingDialog
    					.setOnCancelListener(new DialogInterface.OnCancelListener() {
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

    	@Override
    	protected void onPreExecute() {
    		// loadingResid is a string resource id; zero or less disables the dialog, and
    		// onPostExecute dismisses it under the same test.
    		if (loadingResid > 0 && getLoadingDialog() != null) {
    			getLoadingDialog().show();
    		}
    	}

    	@Override
    	protected PlainModel doInBackground(Void... params) {
    		String ret = null;
    		try {
    			// Only uid, show name and files are sent; a non-null reply is parsed with Gson
    			// into PlainModel, and a null reply falls through to return null.
    			ret = mApplication.getApi().getAddOpus(model.getUid(), model.getShowName(),
    					picFiles);
    			if (ret != null) {
    				Gson gson = new GsonBuilder().create();
    				return gson.fromJson(ret,new TypeToken<PlainModel>() {
    						}.getType());
    			}
    		} catch (JsonParseException e) {
    			// Each failure is logged and reported through onError with a matching message, and
    			// the method then returns null.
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

    	@Override
    	protected void onPostExecute(PlainModel result) {
    		super.onPostExecute(result);
    		if (loadingResid > 0) {
    			getLoadingDialog().dismiss();
    		}
    		// After a network, API or parse error the result is null and the user stays on this
    		// screen with the work as entered.
    		if (result == null) {
    			return;
    		}
    		// Only a non-null result reaches here: it opens the works list and closes this screen.
    		SystemUtil.gotoActivity(AddWorkActivity.this,
					MyWorksActivity.class, false);
    		finish();
    		if ((context instanceof Activity)&& ((Activity) context).isFinishing()) {
    			return;
    		}
    		if (listener != null && result != null) {
    			listener.onSuccess(result);
    		}
    	}

    	/**
    	 * Shows the message as a short toast using the task's context.
    	 */
    	protected void onError(String errorMsg) {
    		ToastUtil.showShort(context, errorMsg);
    	}
		}

}
