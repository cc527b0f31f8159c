/*
 * Id and text of one supporting facility; the text is read through getDisplayName, not getDescribe
 * as in the other option classes.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房配套设施
 *
 */
public class SecondFacility {

	private String id;
	private String describe;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return describe;
	}

}
