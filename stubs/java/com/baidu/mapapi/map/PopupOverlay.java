/*
 * Stand-in for the Baidu Map SDK's PopupOverlay: joins its map's overlays and keeps the point of
 * the popup while it is shown (getPoint(), null when hidden); the bitmap is not drawn. A click on
 * the shown popup is delivered with onTap(index), which calls the PopupClickListener.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private PopupClickListener listener;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
		mapView.getOverlays().add(this);
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.point = point;
	}

	public void hidePop() {
		point = null;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/** 点击弹出框：仅在显示时通知监听器 */
	public boolean onTap(int index) {
		if (point == null) {
			return false;
		}
		listener.onClickedPopup(index);
		return true;
	}
}
