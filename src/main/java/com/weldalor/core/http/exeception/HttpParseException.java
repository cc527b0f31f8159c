/*
 * Checked exception for returned data that could not be parsed; its four constructors mirror those
 * of Exception.
 */
package com.weldalor.core.http.exeception;

/**
 * 返回数据解析失败。ServerDataExcepton 继承它，所以要在它之前捕获。
 */
public class HttpParseException extends Exception {

	public HttpParseException() {
		super();
	}

	public HttpParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpParseException(String detailMessage) {
		super(detailMessage);
	}

	public HttpParseException(Throwable throwable) {
		super(throwable);
	}
}
