/*
 * Carries everything needed to send one mail: the SMTP server settings (host, port as text, login,
 * sender, whether SMTP authentication is on) and the message itself (recipient, subject, text body
 * and an optional javax.mail Multipart). It only holds values, which the sending code reads
 * through the getters. toString names the server, sender, recipient and title, but leaves out the
 * login, password and body.
 */
package jes.ioc.entity.grzh;

import javax.mail.Multipart;

/**
 * A mail and the SMTP server it is sent through.
 */
public class Mail {

	private String host;
	private String port;
	private String jesEmailUsername;
	private String jesEmailPassword;
	private String jesEmailFrom;
	/**
	 * A primitive boolean, so authentication counts as off until it is set.
	 */
	private boolean smtpAuth;
	private String emailTo;
	private String title;
	private String content;
	/**
	 * A javax.mail Multipart, the container for a body made of several parts such as text and
	 * attachments. It is null until set.
	 */
	private Multipart mainPart;

	@Override
	public String toString() {
		return "Mail [host=" + host + ", port=" + port + ", from=" + jesEmailFrom + ", to=" + emailTo + ", title=" + title + "]";
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getJesEmailUsername() {
		return jesEmailUsername;
	}

	public void setJesEmailUsername(String jesEmailUsername) {
		this.jesEmailUsername = jesEmailUsername;
	}

	public String getJesEmailPassword() {
		return jesEmailPassword;
	}

	public void setJesEmailPassword(String jesEmailPassword) {
		this.jesEmailPassword = jesEmailPassword;
	}

	public String getJesEmailFrom() {
		return jesEmailFrom;
	}

	public void setJesEmailFrom(String jesEmailFrom) {
		this.jesEmailFrom = jesEmailFrom;
	}

	public boolean isSmtpAuth() {
		return smtpAuth;
	}

	public void setSmtpAuth(boolean smtpAuth) {
		this.smtpAuth = smtpAuth;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Multipart getMainPart() {
		return mainPart;
	}

	public void setMainPart(Multipart mainPart) {
		this.mainPart = mainPart;
	}
}
