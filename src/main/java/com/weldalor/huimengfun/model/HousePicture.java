/*
 * Serializable picture record with an id, a pic string and a description, so it can be put into
 * Intent or Bundle extras.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 楼盘图片
 *
 */
public class HousePicture implements Serializable {

	private static final long serialVersionUID = -2390272159950079278L;
	private int pid;
	private String pic;
	private String desc;

	public int getPid() {
		return pid;
	}

	public String getPic() {
		return pic;
	}

	public String getDesc() {
		return desc;
	}

}
