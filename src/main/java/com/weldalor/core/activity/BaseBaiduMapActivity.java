/*
 * Base activity for screens that host a Baidu MapView. On create it makes sure the
 * application-wide BMapManager exists and has been initialized. It then forwards pause, resume,
 * destroy and instance-state save and restore to the MapView that the subclass returns from
 * getMapView. getGeoPointOfScreen turns a screen corner into a map point through the map's
 * projection. Each lifecycle callback calls getMapView directly, so that view must exist whenever
 * these callbacks run.
 */
package com.weldalor.core.activity;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.weldalor.huimengfun.HMFunApplication;

public  abstract class BaseBaiduMapActivity extends BaseActivity {
	
	protected HMFunApplication mApplication;
	
	public static enum GeoPointSceen{
		TOP_LEFT,BOTTOM_RIGHT
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication=(HMFunApplication)this.getApplication();
		// The manager is stored on the application object, so only the first map activity creates
		// and initializes it; later activities reuse that instance.
		if(mApplication.mBMapManager == null) {
			mApplication.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			mApplication.mBMapManager.init(new HMFunApplication.MyGeneralListener());
		}
	}
	
	@Override
	protected void onPause() {
		getMapView().onPause(); //暂停MapView
		super.onPause();
	}
	@Override
	protected void onResume() {
		getMapView().onResume(); //继续MapView
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		getMapView().destroy();  //销毁MapView
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getMapView().onSaveInstanceState(outState); //保存MapView状态
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		getMapView().onRestoreInstanceState(savedInstanceState);  //恢复MapView状态
	}
	
	public abstract MapView getMapView();
	
	/**
	 * Returns null when the MapView has no projection yet. A null argument fails both comparisons
	 * and falls to the top-left branch, because == on null throws nothing.
	 */
	public GeoPoint getGeoPointOfScreen(GeoPointSceen sceen){
		Projection projection=getMapView().getProjection();
		GeoPoint point=null;
		if(projection!=null){
			if(sceen==GeoPointSceen.TOP_LEFT){
				point=projection.fromPixels(0, 0);
			}else if(sceen==GeoPointSceen.BOTTOM_RIGHT){
				// The bottom-right pixel is taken from the first non-zero source: the laid-out
				// size, then the measured size, then the display size. Before layout, width and
				// measured width are both 0, so the screen's widthPixels and heightPixels are
				// used.
				int width=0,height=0;
				if(getMapView().getWidth()!=0){
					width=getMapView().getWidth();
					height=getMapView().getHeight();
				}
				if(width==0&&getMapView().getMeasuredWidth()!=0){
					width=getMapView().getMeasuredWidth();
					height=getMapView().getMeasuredHeight();
				}
				if(width==0){
					width=mApplication.getMetrics().widthPixels;
					height=mApplication.getMetrics().heightPixels;
				}
				point=projection.fromPixels(width, height);
			}else{
				point=projection.fromPixels(0, 0);
			}
		}
		return point;
	}
	
}
