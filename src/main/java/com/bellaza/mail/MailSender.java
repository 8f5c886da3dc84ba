/*
 * Turns a MailConfig into a JavaMail SMTP message and sends it. The session is built from the
 * host, port and auth values with STARTTLS turned on. The body is a multipart message with the
 * UTF-8 text part first and one part per attachment path after it. Credentials go to Transport
 * only when auth is set, and sendMail simply calls send.
 */
package com.bellaza.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Sends a MailConfig over SMTP (JavaMail), synchronously: call it off the UI thread. It returns
 * true when the server accepted the mail, false on any error.
 */
public class MailSender {

	public boolean send(MailConfig config) {
		Properties props = new Properties();
		props.put("mail.smtp.host", config.host);
		props.put("mail.smtp.port", config.port);
		props.put("mail.smtp.auth", String.valueOf(config.auth));
		props.put("mail.smtp.starttls.enable", "true");
		try {
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(new InternetAddress(config.from));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(config.to));
			msg.setSubject(config.subject, "UTF-8");
			msg.setSentDate(new Date());
			Multipart mp = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(config.body, "UTF-8");
			mp.addBodyPart(text);
			if (config.attachments != null) {
				for (String file : config.attachments) {
					MimeBodyPart part = new MimeBodyPart();
					part.attachFile(file);
					// The file name is MIME-encoded in UTF-8 so names with non-ASCII characters
					// survive in the header; a path that attachFile cannot read ends in the catch,
					// and send returns false.
					part.setFileName(MimeUtility.encodeText(new File(file).getName(), "UTF-8", null));
					mp.addBodyPart(part);
				}
			}
			msg.setContent(mp);
			if (config.auth) {
				Transport.send(msg, config.username, config.password);
			} else {
				Transport.send(msg);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean sendMail(MailConfig config) {
		return send(config);
	}
}
