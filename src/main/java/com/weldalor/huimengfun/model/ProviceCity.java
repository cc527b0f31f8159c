/*
 * Holds a city id and name as read-only strings.
 */
package com.weldalor.huimengfun.model;

/***
 * 省份下的城市
 *
 */
public class ProviceCity {

	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

}
