// Stand-in for the message-queue client library: options of one put or get.
package com.tongtech.tlq.base;

public class TlqMsgOpt {

	/** Queue to put to or get from. */
	public String QueName;
	/** '\u0001': a got message is removed at once; '\0': it stays until ackMessage. */
	public char AckMode;
	/** Seconds getMessage waits for a message: -1 forever, 0 not at all. */
	public int WaitInterval;
}
