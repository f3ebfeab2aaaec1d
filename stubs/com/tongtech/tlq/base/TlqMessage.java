// Stand-in for the message-queue client library: one message (header fields, string properties,
// user context and data).
package com.tongtech.tlq.base;

import java.util.HashMap;
import java.util.Map;

public class TlqMessage {

	/** '\0' buffer message, '\u0001' file message (data "src [dst]"). */
	public char MsgType;
	public char Persistence;
	public char Priority;
	public int Expiry;
	public int MsgSize;
	/** Set by putMessage and getMessage. */
	public byte[] MsgId;

	byte[] data;
	byte[] usrContext;
	final Map<String, String> properties = new HashMap<String, String>();

	public void setMsgData(byte[] data) {
		this.data = data;
	}

	public byte[] getMsgData() {
		return data;
	}

	public void setUsrContext(byte[] usrContext) {
		this.usrContext = usrContext;
	}

	public byte[] getUsrContext() {
		return usrContext;
	}

	public void setStringProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getStringProperty(String name) {
		return properties.get(name);
	}
}
