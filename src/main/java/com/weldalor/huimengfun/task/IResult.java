/*
 * A typed result with a success flag, an error message and a return value.
 */
package com.weldalor.huimengfun.task;

public interface IResult<T> {
	boolean isOK();

	String getErrorMsg();

	T getReturn();
}
