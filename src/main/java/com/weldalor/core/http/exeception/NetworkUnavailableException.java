/*
 * Checked exception, carrying a message, for when no network is available.
 */
package com.weldalor.core.http.exeception;

/**
 * 没有可用网络，请求没有发出。
 */
public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String detailMessage) {
		super(detailMessage);
	}
}
