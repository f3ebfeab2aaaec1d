// Stand-in for the message-queue client library: a connection to the queue store, a folder
// <TLQ.HOME>/<QCU>/<Queue>/ on disk (setting or system property TLQ.HOME, default "tlq").
package com.tongtech.tlq.base;

import java.io.File;

import jes.pub.runtime.JesConfig;

public class TlqConnection {

	private final TlqConnContext context;
	private final File root;
	boolean closed;

	/** Throws 58 (server can not be connected) when the store folder is missing. */
	public TlqConnection(TlqConnContext context) throws TlqException {
		this.context = context;
		root = new File(JesConfig.getConfigValue("TLQ.HOME", "tlq"));
		if (!root.isDirectory())
			throw new TlqException(58, 2, "Queue store " + root.getAbsolutePath() + " does not exist");
	}

	/** Throws 1005 when the QCU folder does not exist, 54 after close. */
	public TlqQCU openQCU(String name) throws TlqException {
		check();
		if (!plain(name) || !new File(root, name).isDirectory())
			throw new TlqException(1005, 2, "QCU " + name + " does not exist in " + root.getAbsolutePath());
		return new TlqQCU(this, context, new File(root, name));
	}

	public void close() throws TlqException {
		check();
		closed = true;
	}

	void check() throws TlqException {
		if (closed)
			throw new TlqException(54, 0, "Please connect to server firstly: the connection is closed");
	}

	/** A name that stays one folder below its parent. */
	static boolean plain(String name) {
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}
}
