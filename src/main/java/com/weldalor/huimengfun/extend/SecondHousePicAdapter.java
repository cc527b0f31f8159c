/*
 * Hands the context and list of picture paths unchanged to UploadWorkAdapter, adding no behaviour
 * of its own.
 */
package com.weldalor.huimengfun.extend;

import android.content.Context;

import java.util.List;

/**
 * 发布二手房时待上传的房源图片（本地文件路径），显示同上传作品
 */
public class SecondHousePicAdapter extends UploadWorkAdapter {

	public SecondHousePicAdapter(Context context, List<String> paths) {
		super(context, paths);
	}
}
