/*
 * Holds an outcome flag, an error message and an optional return value. The no-arg and value
 * constructors mean success with an empty message, and the message-only constructor means failure
 * with a null value. setError turns any result into a failure, while setRet leaves the flag as it
 * was.
 */
package com.weldalor.huimengfun.task;

import java.io.Serializable;

public class Result<T> implements IResult<T>, Serializable {
	private static final long serialVersionUID = 3772151742762591327L;
	private boolean flag;
	private String err;
	private T ret;

	public Result(boolean flag, String err, T ret) {
		this.flag = flag;
		this.err = err;
		this.ret = ret;
	}

	public Result(boolean flag, String msg) {
		this.flag = flag;
		this.err = msg;
	}
	
	public Result() {
		this(true, "");
	}
	
	public Result(String msg) {
		this(false, msg);
	}
	
	public Result(T ret) {
		this(true, "", ret);
	}

	public String getErrorMsg() {
		return err;
	}

	public boolean isOK() {
		return flag;
	}

	public T getReturn() {
		return ret;
	}
	
	public void setRet(T ret) {
		this.ret = ret;
	}
	
	public void setError(String errMsg) {
		this.flag = false;
		this.err = errMsg;
	}
}
