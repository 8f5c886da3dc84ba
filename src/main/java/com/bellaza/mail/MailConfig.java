package com.bellaza.mail;

/**
 * One mail to send over SMTP. The invoice mail (InvoiceShowDialog) and the mail test
 * (MailSettingTab) name the same values differently, so each value has a setter under both names.
 */
public class MailConfig {
	String host;
	String port;
	boolean auth;
	String username;
	String password;
	String from;
	String to;
	String subject;
	String body;
	String[] attachments;

	public void setHost(String host) {
		this.host = host;
	}

	public void setServerHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setServerPort(String port) {
		this.port = port;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setFromAddress(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setToAddress(String to) {
		this.to = to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setContent(String body) {
		this.body = body;
	}

	public void setAttachments(String[] attachments) {
		this.attachments = attachments;
	}
}
