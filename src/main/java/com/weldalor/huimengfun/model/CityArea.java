/*
 * A serializable area entry pairing an int aid with a describe text; through IDisplay it exposes
 * describe as the display name and aid as the key, and the no-argument constructor leaves describe
 * null and aid 0.
 */
package com.weldalor.huimengfun.model;

import com.weldalor.core.bean.IDisplay;

import java.io.Serializable;

/***
 * 房源小区区域
 *
 */
public class CityArea implements Serializable, IDisplay {

	private static final long serialVersionUID = -1328052335316987447L;
	private int aid;
	
	public CityArea() { }
	
	public CityArea(int aid, String describe) {
		this.aid = aid;
		this.describe = describe;
	}
	
	private String describe;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	@Override
	public String getDisplayName() {
		return describe;
	}

	@Override
	public int getKey() {
		return aid;
	}
	

}
