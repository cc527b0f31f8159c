/*
 * Wraps the full province list, where each Provice carries its own cities.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 全部省市
 *
 */
public class LocateCollection {

	private List<Provice> provices;

	public List<Provice> getProvices() {
		return provices;
	}

}
