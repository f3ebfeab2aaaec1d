// Stand-in for the message-queue client library: a queue control unit, a folder holding one folder
// per queue. A message is <id>.msg (a properties file, written to a temporary name and renamed);
// a file message keeps a copy of its file as <id>.dat; a got message awaiting ackMessage is <id>.held.
package com.tongtech.tlq.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TlqQCU {

	private static final char FILE_MESSAGE = '\u0001';
	/** Error number of a failed read or write in the store; callers give up on it. */
	private static final int STORE_ERROR = 5;
	private static final AtomicInteger SEQUENCE = new AtomicInteger();
	private static final Random RANDOM = new Random();

	private final TlqConnection connection;
	private final TlqConnContext context;
	private final File dir;
	private boolean closed;

	TlqQCU(TlqConnection connection, TlqConnContext context, File dir) {
		this.connection = connection;
		this.context = context;
		this.dir = dir;
	}

	/** Stores the message in opt.QueName and sets msg.MsgId; for a file message copies "src" (4 when missing). */
	public void putMessage(TlqMessage msg, TlqMsgOpt opt) throws TlqException {
		File queue = queue(opt.QueName);
		// time, then a sequence and a random part: ids sort in the order of putting
		String id = String.format("%013d%06d%04x", System.currentTimeMillis(), SEQUENCE.incrementAndGet() % 1000000,
				RANDOM.nextInt(0x10000));
		byte[] data = msg.data == null ? new byte[0] : msg.data;
		File copy = new File(queue, id + ".dat");
		File temp = new File(queue, id + ".tmp");
		try {
			if (msg.MsgType == FILE_MESSAGE) {
				File src = resolve(names(data)[0]);
				if (!src.isFile())
					throw new TlqException(4, 2, "File " + src.getAbsolutePath() + " does not exist");
				Files.copy(src.toPath(), copy.toPath());
			}
			Properties p = new Properties();
			p.setProperty("MsgType", String.valueOf((int) msg.MsgType));
			p.setProperty("Persistence", String.valueOf((int) msg.Persistence));
			p.setProperty("Priority", String.valueOf((int) msg.Priority));
			p.setProperty("Expiry", String.valueOf(msg.Expiry));
			p.setProperty("Data", Base64.getEncoder().encodeToString(data));
			if (msg.usrContext != null)
				p.setProperty("UsrContext", Base64.getEncoder().encodeToString(msg.usrContext));
			for (Map.Entry<String, String> e : msg.properties.entrySet())
				if (e.getValue() != null)
					p.setProperty("property." + e.getKey(), e.getValue());
			try (OutputStream out = new FileOutputStream(temp)) {
				p.store(out, null);
			}
			Files.move(temp.toPath(), new File(queue, id + ".msg").toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			copy.delete();
			temp.delete();
			throw new TlqException(STORE_ERROR, 5, "Cannot store a message in " + queue + ": " + e);
		}
		msg.MsgId = id.getBytes(StandardCharsets.US_ASCII);
	}

	/** Takes the oldest message of opt.QueName, waiting up to opt.WaitInterval seconds; 2603 when none. */
	public void getMessage(TlqMessage msg, TlqMsgOpt opt) throws TlqException {
		File queue = queue(opt.QueName);
		long deadline = System.currentTimeMillis() + opt.WaitInterval * 1000L;
		while (true) {
			String[] names = queue.list((d, n) -> n.endsWith(".msg"));
			if (names != null) {
				Arrays.sort(names);
				for (String name : names)
					if (take(queue, name.substring(0, name.length() - 4), msg, opt))
						return;
			}
			long left = deadline - System.currentTimeMillis();
			if (opt.WaitInterval >= 0 && left <= 0)
				throw new TlqException(2603, 0, "Queue " + opt.QueName + " has no message");
			try {
				Thread.sleep(opt.WaitInterval < 0 ? 200 : Math.min(200, left));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new TlqException(2603, 4, "Interrupted while waiting on queue " + opt.QueName);
			}
			check();
		}
	}

	/** Removes a message got with AckMode '\0'; the count is not used. */
	public void ackMessage(TlqMessage msg, TlqMsgOpt opt, int count) throws TlqException {
		File queue = queue(opt.QueName);
		if (msg.MsgId == null || !new File(queue, new String(msg.MsgId, StandardCharsets.US_ASCII) + ".held").delete())
			throw new TlqException(2603, 0, "No message awaiting acknowledgement in queue " + opt.QueName);
	}

	public void close() throws TlqException {
		check();
		closed = true;
	}

	/** Claims message id (false when another receiver was first) and fills msg from it. */
	private boolean take(File queue, String id, TlqMessage msg, TlqMsgOpt opt) throws TlqException {
		File stored = new File(queue, id + ".msg");
		File held = new File(queue, id + ".held");
		try {
			Files.move(stored.toPath(), held.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			return false;
		}
		try {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(held)) {
				p.load(in);
			}
			char type = (char) Integer.parseInt(p.getProperty("MsgType"));
			char persistence = (char) Integer.parseInt(p.getProperty("Persistence", "0"));
			char priority = (char) Integer.parseInt(p.getProperty("Priority", "0"));
			int expiry = Integer.parseInt(p.getProperty("Expiry", "0"));
			byte[] data = Base64.getDecoder().decode(p.getProperty("Data", ""));
			String usrContext = p.getProperty("UsrContext");
			byte[] context = usrContext == null ? null : Base64.getDecoder().decode(usrContext);
			if (type == FILE_MESSAGE) {
				String[] names = names(data);
				String name = names.length > 1 ? names[1] : names[0];
				File dst = resolve(name).getAbsoluteFile();
				if (dst.exists())
					throw new TlqException(10, 17, "File " + dst + " already exists");
				dst.getParentFile().mkdirs();
				Files.move(new File(queue, id + ".dat").toPath(), dst.toPath());
				data = name.getBytes();
			}
			msg.MsgType = type;
			msg.Persistence = persistence;
			msg.Priority = priority;
			msg.Expiry = expiry;
			msg.MsgId = id.getBytes(StandardCharsets.US_ASCII);
			msg.data = data;
			msg.MsgSize = data.length;
			msg.usrContext = context;
			msg.properties.clear();
			for (String key : p.stringPropertyNames())
				if (key.startsWith("property."))
					msg.properties.put(key.substring(9), p.getProperty(key));
		} catch (Exception e) {
			held.renameTo(stored); // the message stays in the queue
			if (e instanceof TlqException)
				throw (TlqException) e;
			throw new TlqException(STORE_ERROR, 5, "Cannot read message " + id + " of " + queue + ": " + e);
		}
		if (opt.AckMode == '\u0001')
			held.delete();
		return true;
	}

	/** Folder of a queue; 2102 when it does not exist. */
	private File queue(String name) throws TlqException {
		check();
		if (!TlqConnection.plain(name) || !new File(dir, name).isDirectory())
			throw new TlqException(2102, 2, "Queue " + name + " does not exist in " + dir);
		return new File(dir, name);
	}

	/** "src [dst]" of a file message. */
	private static String[] names(byte[] data) throws TlqException {
		String text = new String(data, Charset.defaultCharset()).trim();
		if (text.isEmpty())
			throw new TlqException(4, 2, "A file message names no file");
		return text.split("\\s+");
	}

	/** A file name taken against the context's FilesDir (the current directory when null). */
	private File resolve(String name) {
		File file = new File(name);
		return file.isAbsolute() ? file : new File(context.FilesDir, name);
	}

	private void check() throws TlqException {
		connection.check();
		if (closed)
			throw new TlqException(54, 0, "Please connect to server firstly: the QCU is closed");
	}
}
