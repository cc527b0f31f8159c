/*
 * A house summary carrying an extra double distance, set by the full constructor or by
 * setDistance.
 */
package com.weldalor.huimengfun.model;

/***
 * 记录距离对象
 *
 */
public class HouseDistanceModel extends HouseBaseInfo {

	private static final long serialVersionUID = 2635771436227127145L;
	
	/**
	 * Leaves every inherited field at its default and distance at 0.0.
	 */
	public HouseDistanceModel() {
		
	}
	
	public HouseDistanceModel(int hid, String name, String city,
			String district, int price_display, String unit, String address,
			String saletext, String lng, String lat, String thumb_pic, double distance) {
		super(hid, name, city, district, price_display, unit, address, saletext,
				lng, lat, thumb_pic);
		this.distance = distance;
	}

	/**
	 * A plain double with no rounding or range check applied.
	 */
	private double distance;

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}

}
