/*
 * Stand-in for the Baidu Map SDK's ItemizedOverlay: keeps its items in order; draws nothing.
 * A tap on a marker is delivered as the SDK does it, by calling onTap(index) (public here so a
 * test can call it); the base onTap methods do nothing and return false.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public boolean updateItem(Item item) {
		return items.contains(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
