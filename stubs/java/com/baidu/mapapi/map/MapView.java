/*
 * Stand-in for the Baidu Map SDK's MapView: a plain View usable from XML layouts. It draws no
 * map; it keeps its overlays, its controller's centre and zoom, and the registered
 * MKMapViewListener. onMapLoadFinish is posted once on the main looper when the listener is
 * registered; MapController.setCenter/setZoom call onMapMoveFinish (a pan or zoom), animateTo
 * calls onMapAnimationFinish. Map touches are not delivered (regMapTouchListner keeps nothing).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController controller = new MapController(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener viewListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public float getZoomLevel() {
		return controller.zoom;
	}

	/** 不绘制地图，刷新无可见效果 */
	public void refresh() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (viewListener != null) {
					viewListener.onMapLoadFinish();
				}
			}
		});
	}

	void onMoveFinish() {
		if (viewListener != null) {
			viewListener.onMapMoveFinish();
		}
	}

	void onAnimationFinish() {
		if (viewListener != null) {
			viewListener.onMapAnimationFinish();
		}
	}

	/**
	 * Null until the controller has a centre. Pixels map linearly around the centre:
	 * 360 / (256 * 2^zoom) degrees per pixel, north up. The view size falls back from the
	 * laid-out size to the measured size, then to the screen.
	 */
	public Projection getProjection() {
		if (controller.center == null) {
			return null;
		}
		return new Projection() {
			@Override
			public GeoPoint fromPixels(int x, int y) {
				int width = getWidth(), height = getHeight();
				if (width == 0) {
					width = getMeasuredWidth();
					height = getMeasuredHeight();
				}
				if (width == 0) {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					width = dm.widthPixels;
					height = dm.heightPixels;
				}
				double e6PerPixel = 360e6 / (256 * Math.pow(2, controller.zoom));
				GeoPoint center = controller.center;
				return new GeoPoint((int) (center.getLatitudeE6() - (y - height / 2.0) * e6PerPixel),
						(int) (center.getLongitudeE6() + (x - width / 2.0) * e6PerPixel));
			}
		};
	}
}
