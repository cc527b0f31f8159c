/*
 * Read-only id and text for one decoration option of a second-hand house.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房装修
 *
 */
public class SecondDecorate {

	private String id;
	private String describe;

	public String getId() {
		return id;
	}

	public String getDescribe() {
		return describe;
	}

}
