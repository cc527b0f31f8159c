/*
 * Serializable holder for a single image URL, with no setter.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 作品图片
 *
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = -7063543553698025L;
	private String url;

	public String getUrl() {
		return url;
	}

}
