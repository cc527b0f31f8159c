/*
 * Holds one news item: a title, a timestamp string and an HTML body, all read-only.
 */
package com.weldalor.huimengfun.model;

/***
 * 楼盘动态
 *
 */
public class HouseNewsDetail {

	private String title;
	/** yyyy-MM-dd HH:mm:ss */
	private String addtime;
	/** HTML */
	private String content;

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

}
