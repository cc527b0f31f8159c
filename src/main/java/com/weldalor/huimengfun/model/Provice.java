/*
 * Holds one province's id and name with its ProviceCity list, all read-only.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 省份
 *
 */
public class Provice {

	private String pid;
	private String name;
	private List<ProviceCity> cities;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public List<ProviceCity> getCities() {
		return cities;
	}

}
