/*
 * A serializable option pairing a string id with a describe text, exposed through IDisplay.
 */
package com.weldalor.huimengfun.model;

import com.weldalor.core.bean.IDisplay;

import java.io.Serializable;

public class SecondDwellingType implements Serializable,IDisplay {

	private static final long serialVersionUID = -1830233819271545084L;
	private String id;
	private String describe;
	
	/**
	 * The rid argument is stored in the id field.
	 */
	public SecondDwellingType (String rid , String describe){
		this.id=rid;
		this.describe=describe;
	}
	
	
	public String getId() {
		return id;
	}
	public void setRid(String id) {
		this.id = id;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}


	@Override
	public String getDisplayName() {
		return describe;
	}


	/**
	 * Returns 0 for every instance; the string id is reachable only through getId.
	 */
	@Override
	public int getKey() {
		return 0;
	}

}
