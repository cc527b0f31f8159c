/*
 * Update prompt that shows the new version and release notes from the VersionCheckInfo passed as
 * upgradeAppInfo, and on confirm downloads the APK and hands it to the system installer. Download
 * callbacks only post numbered messages to the handler, which owns the progress dialog: 1000 opens
 * it, 1001 updates it, 1002 reports an error and closes the screen, 1003 reports success, and 1004
 * cancels. The finished file is installed only if its package name and signatures match this app;
 * otherwise it is deleted and reported as a download error. The back key is ignored, so the screen
 * closes only through a dialog button or the download outcome.
 */
package com.weldalor.huimengfun.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.weldalor.core.net.DownLoaderThread;
import com.weldalor.core.util.ToastUtil;
import com.weldalor.core.view.LgAlertDialog;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.VersionCheckInfo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

/**
 * @Description app apk升级提醒界面
 */
public class UpdateAppActivity extends Activity {
	
	VersionCheckInfo versionInfo;
	private DownLoaderThread downloaderThread = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * Built on the main thread, so messages posted from the download listener are handled where
	 * dialogs and toasts may be touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Start: arg1 carries the file length, used as the dialog maximum, and obj the
				// file name used as title; cancelling the dialog sends 1004 back to this handler
				// with the cancel text.
				case 1000:
					if (msg.obj != null && msg.obj instanceof String) {
						int maxValue = msg.arg1;
						String fileName = (String) msg.obj;
						// Any earlier dialog is closed first so only one progress dialog exists.
						dismissCurrentProgressDialog();
						progressDialog = new ProgressDialog(UpdateAppActivity.this);
						progressDialog.setTitle(fileName);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setProgress(0);
	    				progressDialog.setMax(maxValue);
						Message newMsg = Message.obtain(this,1004,getString(R.string.download_cancel));
	    				progressDialog.setCancelMessage(newMsg);
	    				progressDialog.setCancelable(true);						
						progressDialog.show();
					} 					
					break;
				// Progress: arg1 is bytes received so far; a String in obj instead replaces the
				// message text and leaves the bar unchanged.
				case 1001 :
    				if (progressDialog != null) {
    					int currentProgress = msg.arg1;
						if (msg.obj != null && msg.obj instanceof String) {
							String message = (String) msg.obj;
							progressDialog.setMessage(message);
							break;
						}
						progressDialog.setProgress(currentProgress);
    				}
					break;
				// Error: show the text, close the dialog and leave the screen.
				case 1002 :
					if (msg.obj != null && msg.obj instanceof String) {
						String message = (String) msg.obj;
						displayMessage(message);
					}
					dismissCurrentProgressDialog();
					doFinish();
					break;
				// Success only closes the dialog; autoInstallApk finishes the screen after opening
				// the installer.
				case 1003 :
					// 下载成功
					if (msg.obj != null && msg.obj instanceof String) {
						String message = (String) msg.obj;
						displayMessage(message);
					}
					dismissCurrentProgressDialog();
					break;
				// Cancel: interrupts the download thread, shows the cancel text, closes the dialog
				// and leaves the screen.
				case 1004 :
					if(downloaderThread !=null)
						downloaderThread.interrupt();
					if (msg.obj != null && msg.obj instanceof String) {
						String message = (String) msg.obj;
						displayMessage(message);
					}
					dismissCurrentProgressDialog();	
					doFinish();
					break;
				default :
					;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	
	private void initData(){
		// initView reads this object's version and message right away.
		versionInfo = (VersionCheckInfo) getIntent().getSerializableExtra("upgradeAppInfo");
	}
	
	private void initView(){

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		LgAlertDialog alertDialog = new LgAlertDialog(this);
		
		// Not cancelable, so a button must be chosen: positive starts the download, any other
		// finishes the screen.
		alertDialog.setTitle(String.format(getString(R.string.version_update_alarm_title), versionInfo.getNewVersion()))
			 .setMsg(versionInfo.getUpdateMessage())
			 .setPositiveBtnStr()
			 .setNegativeBtnStr()
			 .setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// 启动下载任务
							startDownApk(versionInfo);
						} else {
							doFinish();
						}
					}
				}).setCancelable(false).show(); 
	}
	
	/*
	 * 屏蔽返回键
	 * */
	@Override
	public void onBackPressed() {

	}	
	
	private void startDownApk(VersionCheckInfo model) {
		// Downloads go under appDataDir/apk; an existing folder is emptied first so only the new
		// file remains, and an error while emptying does not stop the download.
		final String apkDir = HMFunApplication.appDataDir + "/apk" ;
		try{
			File apkDirFile = new File(apkDir);
			//如果目录存在，Apk目录存在则清空文件夹，
			if (apkDirFile.exists()) {
				FileUtils.cleanDirectory(new File(apkDir));
			}
		} catch (IOException e) {
		}
		
		// 启动线程下载
		downloaderThread = new DownLoaderThread();
		downloaderThread.setLocalDir(apkDir);
		// One name, one URL; onAllDone reopens the file by this same name.
		downloaderThread.setLocalFileNameList(new String[] { "kdtf_lasted.apk" });
		downloaderThread.setRemoteUriList(new String[] { model.getApkDownloadUrl()});
		downloaderThread. setListener(new DownLoaderThread.FetcherListener() {

			@Override
			public void onStart(String fileName, int fileLength) {
				handler.obtainMessage(1000 , fileLength, 0, fileName).sendToTarget();
			}

			@Override
			public void onReceive(int currentIndex, int allIndex, int total, int received) {
				// Only the received count is forwarded, measured against the file length set as
				// the dialog maximum by message 1000.
				handler.obtainMessage(1001, received, 0).sendToTarget();
			}

			@Override
			public void onOneFinish(File localFile, int currentIndex,
						int allIndex) throws Exception {
				//因为只是下载一个apk，所以此处不再判断。
			}

			@Override
			public void onInterrupt() {

			}

			@Override
			public void onError() {
				handler.obtainMessage(	1002, getString(R.string.download_error)).sendToTarget();
			}

			@Override
			public void onAllDone() {
				File apkFile = new File(apkDir + File.separator + "kdtf_lasted.apk");
				// A file failing the signature check is deleted and reported with the same text as
				// a failed download; a passing file sends 1003 and goes to the installer.
				if (!isSignedLikeThisApp(apkFile)) {
					apkFile.delete();
					handler.obtainMessage(	1002, getString(R.string.download_error)).sendToTarget();
					return;
				}
				handler.obtainMessage(	1003,	getString(R.string.download_sucess)).sendToTarget();
				autoInstallApk(apkFile);
			}
		});
		downloaderThread.start();
	}
	
	
	
	
	/**
	 * 关闭当前进度对话框
	 */
	public void dismissCurrentProgressDialog() {
		// The field is cleared after dismissing, so later 1001 messages find no dialog and change
		// nothing.
		if (progressDialog != null) {
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void displayMessage(String message) {
		if (message != null) {
			ToastUtil.showShort(getApplicationContext(), message);
		}
	}	
	
	/**
	 * Accepts the archive only if it parses, has at least one signature, declares this app's
	 * package name, and its signature array equals the installed app's element by element in
	 * order.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void autoInstallApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// NEW_TASK runs the installer as its own task, and the package-archive type routes the
		// file to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");

		// The screen finishes right after the installer opens, without waiting for the install
		// result.
		startActivity(intent);
		//不管更新没有完成，直接finish。
		doFinish();
	}	
	
	private void doFinish(){
		this.finish();
	}
}
