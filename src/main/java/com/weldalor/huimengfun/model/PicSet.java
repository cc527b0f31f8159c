/*
 * Pairs a starting picture id with a list of HousePicture entries, both held in public fields.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;
import java.util.List;

/***
 * 相册信息
 *
 */
public class PicSet implements Serializable {

	private static final long serialVersionUID = -5658484520069501071L;

	/**
	 * This is the only constructor, so the -1 default on initPicId is always overwritten.
	 */
	public PicSet(int initPicId, List<HousePicture> picList) {
		this.initPicId = initPicId;
		this.picList = picList;
	}

	/** 最初点击图片的ID */
	public int initPicId = -1;
	
	public List<HousePicture> picList;
	
	
}
