/*
 * Read-only id and text for one property-right option of a second-hand house.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房产权归属
 *
 */
public class SecondEquities {

	private String id;
	private String describe;

	public String getId() {
		return id;
	}

	public String getDescribe() {
		return describe;
	}

}
