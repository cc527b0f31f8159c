/*
 * A serializable group of house pictures under one type name, filled either by the two-argument
 * constructor or by the setters after the empty one.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;
import java.util.List;

/***
 * 房源类型相册
 *
 */
public class HouseTypePhoto implements Serializable {

	private static final long serialVersionUID = 4331162973872277476L;
	public HouseTypePhoto() {
		
	}
	
	/**
	 * 
	 * @param type_name 类型
	 * @param images 图片
	 */
	public HouseTypePhoto(String type_name, List<HousePicture> images) {
		this.type_name = type_name;
		// The list is stored as given, so later changes to the caller's list show through
		// getImages.
		this.images = images;
	}
	private String type_name;
	private List<HousePicture> images;
	
	public String getType_name() {
		return type_name;
	}
	
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	
	public List<HousePicture> getImages() {
		return images;
	}
	
	public void setImages(List<HousePicture> images) {
		this.images = images;
	}
}
