/*
 * Price range option for filter lists. getKey returns only the lower bound, so two ranges with the
 * same s share one key.
 */
package com.weldalor.huimengfun.model;

import com.weldalor.core.bean.IDisplay;

/***
 * 单价区间
 *
 */
public class HousePrice implements IDisplay {

	/** 最低价 */
	private int s;
	/** 最高价 */
	private int e;
	private String describe;

	public HousePrice(int s, int e, String describe) {
		this.s = s;
		this.e = e;
		this.describe = describe;
	}

	public int getS() {
		return s;
	}

	/**
	 * The upper bound is read only through this getter because the key does not carry it.
	 */
	public int getE() {
		return e;
	}

	@Override
	public String getDisplayName() {
		return describe;
	}

	/**
	 * 以最低价为键值
	 */
	@Override
	public int getKey() {
		return s;
	}

}
