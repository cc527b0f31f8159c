/*
 * Read-only id and text for one orientation option of a second-hand house.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房朝向
 *
 */
public class SecondTowards {

	private String id;
	private String describe;

	public String getId() {
		return id;
	}

	public String getDescribe() {
		return describe;
	}

}
