/*
 * Designer summary in which only focus and status have setters, so only those two can change after
 * the object is built.
 */
package com.weldalor.huimengfun.model;

/***
 * 设计师基本信息
 *
 */
public class DesignerBaseInfo extends PlainModel {

	private static final long serialVersionUID = 3376919224308496218L;
	private String uid;
	private String name;
	private String icon;
	private String style;
	/** 关注人数 */
	private String focus;
	/** 1 已关注 */
	private int status;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getStyle() {
		return style;
	}

	public String getFocus() {
		return focus;
	}

	/**
	 * Stores the new count text exactly as given.
	 */
	public void setFocus(String focus) {
		this.focus = focus;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 1 means followed, going by the field comment.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
