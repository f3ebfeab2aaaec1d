// Stand-in for the message-queue client library: the error of a queue call, with the queue's
// error number, the operating system's error number and a text.
package com.tongtech.tlq.base;

public class TlqException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int tlqErrno;
	private final int sysErrno;
	private final String cause;

	public TlqException(int tlqErrno, int sysErrno, String cause) {
		super("Queue error " + tlqErrno + " (system " + sysErrno + "): " + cause);
		this.tlqErrno = tlqErrno;
		this.sysErrno = sysErrno;
		this.cause = cause;
	}

	public int getTlqErrno() {
		return tlqErrno;
	}

	public int getSysErrno() {
		return sysErrno;
	}

	public String getErrorCause() {
		return cause;
	}
}
