/*
 * Checked exception that wraps a failed request and keeps the underlying cause.
 */
package com.weldalor.core.http.exeception;

/**
 * 请求本身失败（连接、超时、非200状态），原因保存在 cause 中。
 */
public class HtppApiException extends Exception {

	public HtppApiException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
