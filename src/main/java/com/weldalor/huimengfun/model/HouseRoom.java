/*
 * Room-count option that exposes describe as its display name and rid as its key through IDisplay.
 */
package com.weldalor.huimengfun.model;

import com.weldalor.core.bean.IDisplay;

/***
 * 房间数
 *
 */
public class HouseRoom implements IDisplay {

	private int rid;
	private String describe;

	public HouseRoom(int rid, String describe) {
		this.rid = rid;
		this.describe = describe;
	}

	@Override
	public String getDisplayName() {
		return describe;
	}

	@Override
	public int getKey() {
		return rid;
	}

}
