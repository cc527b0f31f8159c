/*
 * HttpParseException subclass for a reply that parsed but whose status is not the success value.
 * The tasks catch it first and show its message as is.
 */
package com.weldalor.core.http.exeception;

public class ServerDataExcepton extends HttpParseException {

	public ServerDataExcepton() {
        super();
    }

    public ServerDataExcepton(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServerDataExcepton(String detailMessage) {
        super(detailMessage);
    }

    public ServerDataExcepton(Throwable throwable) {
        super(throwable);
    }
}
