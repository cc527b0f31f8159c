/*
 * Callback for a task's outcome: data on success, a message on error.
 */
package com.weldalor.huimengfun.task;

public interface IResultListener<T> {
	void onSuccess(T data);
	void onError(String errorMsg);
}
