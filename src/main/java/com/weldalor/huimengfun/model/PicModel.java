/*
 * Holds the pic string of an uploaded image, with no setter.
 */
package com.weldalor.huimengfun.model;

/***
 * 上传后的图片
 *
 */
public class PicModel {

	private String pic;

	public String getPic() {
		return pic;
	}

}
