/*
 * Read-only room-count option with its text; unlike the other option classes, its id is an int.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房户型（室）
 *
 */
public class SecondRoom {

	private int id;
	private String describe;

	public int getId() {
		return id;
	}

	public String getDescribe() {
		return describe;
	}

}
