/*
 * Serializable, read-only description of an available update: the new version string, the message
 * to show and the APK download URL.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 新版本信息
 *
 */
public class VersionCheckInfo implements Serializable {

	private static final long serialVersionUID = 3520532623146686110L;
	private String newVersion;
	private String updateMessage;
	private String apkDownloadUrl;

	public String getNewVersion() {
		return newVersion;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

}
