/*
 * Province-and-city pair with their ids as strings, all fixed by the constructor.
 */
package com.weldalor.huimengfun.model;

/***
 * 省市
 *
 */
public class LocateCity {

	private String provice;
	private String city;
	private String pid;
	private String cid;

	/**
	 * All four arguments are Strings, so swapping the name and id positions would not be caught by
	 * the compiler.
	 */
	public LocateCity(String provice, String city, String pid, String cid) {
		this.provice = provice;
		this.city = city;
		this.pid = pid;
		this.cid = cid;
	}

	public String getProvice() {
		return provice;
	}

	public String getCity() {
		return city;
	}

	public String getPid() {
		return pid;
	}

	public String getCid() {
		return cid;
	}

}
