/*
 * Adapts a usage id and description to IDisplay, with describe as the shown name and id as the
 * key, so it can fill FilterOptionAdater rows.
 */
package com.weldalor.huimengfun.model;

import com.weldalor.core.bean.IDisplay;

/***
 * 楼盘用途
 *
 */
public class HouseChannel implements IDisplay {

	private int id;
	private String describe;

	public HouseChannel(int id, String describe) {
		this.id = id;
		this.describe = describe;
	}

	@Override
	public String getDisplayName() {
		return describe;
	}

	@Override
	public int getKey() {
		return id;
	}

}
