/*
 * Read-only pair of the certification status code and its CertifiedModel record.
 */
package com.weldalor.huimengfun.model;

/***
 * 设计师认证状态及认证信息（getMyOpus 的整个返回，status: -3 认证申请中, -2 未认证, 1 已认证）
 *
 */
public class CertifiedData {

	private int status;
	private CertifiedModel data;

	public int getStatus() {
		return status;
	}

	public CertifiedModel getData() {
		return data;
	}

}
