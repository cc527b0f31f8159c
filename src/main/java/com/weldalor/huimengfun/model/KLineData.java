/*
 * Holds the price trend as a list of KData points, each with a float price and a date string.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 楼盘价格走势
 *
 */
public class KLineData {

	private List<KData> k_data;

	public List<KData> getK_data() {
		return k_data;
	}

	/**
	 * 走势上的一个点
	 */
	public static class KData {
		private float price;
		private String date;

		public float getPrice() {
			return price;
		}

		public String getDate() {
			return date;
		}
	}

}
