/*
 * Serializable, read-only group of a designer's works: its name, description, a picture count and
 * the image list.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;
import java.util.List;

/***
 * 设计师的一组作品
 *
 */
public class ShowPicInfo implements Serializable {

	private static final long serialVersionUID = -1353087062862179047L;
	private String showname;
	private String describes;
	/**
	 * Stored apart from the image list, so nothing here keeps the two in agreement.
	 */
	private int pic_count;
	/**
	 * Java serialization of this object also writes this list, so its elements must be
	 * serializable too.
	 */
	private List<ImageInfo> image;

	public String getShowname() {
		return showname;
	}

	public String getDescribes() {
		return describes;
	}

	public int getPic_count() {
		return pic_count;
	}

	public List<ImageInfo> getImage() {
		return image;
	}

}
