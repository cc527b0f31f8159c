/*
 * Holds a response status, message and typed payload; there are getters only.
 */
package com.weldalor.huimengfun.api;

public class JsonData<T> {
	private int status;
	private String message;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
