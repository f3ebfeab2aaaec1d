// Stand-in for the message-queue client library: connection settings. Only FilesDir is used (the
// folder where file messages are found on sending and dropped on receiving; the current directory
// when null); the queue store itself is the folder of setting TLQ.HOME.
package com.tongtech.tlq.base;

public class TlqConnContext {

	public int BrokerId;
	public String LogFileName;
	public String FilesDir;
	public String HostName;
	public int ListenPort;
	public int ConnTime;
	public int BlockSize;
	public int ReplyTmout;
}
