/*
 * Checks that type 026 invoices are mailed as PDF attachments through a local GreenMail SMTP
 * server. Setup borrows InvoiceQueryTest's connected state, switches the type, starts the server
 * with an account, and saves its host and port with saveInform. mailTo polls the received mail
 * until one arrives for a recipient, and attachment takes its second MIME part. One test reads the
 * PDF text of an invoice just issued; the other mails an invoice from the detail screen and checks
 * the attachment's file name.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellaza.invoice.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * Type 026 (electronic) invoices go out as PDF by mail: after issuing, to the buyer's address from
 * the form (then to the user's own), and from the detail's 发送邮件 to the address typed. The
 * local SMTP server takes the code's account.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceMailTest {
	final InvoiceQueryTest app = new InvoiceQueryTest();
	/**
	 * dynamicPort lets GreenMail choose a free port, so the port is read back after start instead
	 * of being fixed.
	 */
	final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void electronicInvoices() throws Exception {
		app.connected();
		// connected() already read the disk as 025, so initSksb runs again after the switch to 026
		// and must succeed.
		InvoiceApp.baseInfo.setInvoiceType("026");
		assertTrue(InvoiceApp.initSksb(app.app));
		smtp.start();
		// The login and the address of the account are the same string.
		smtp.setUser("sender@mail.example", "sender@mail.example", "SMTP_PASSWORD");
		InvoiceApp.saveInform("mailHost", "127.0.0.1");
		InvoiceApp.saveInform("mailPort", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stop() {
		// Stopping the server frees its port for the next test.
		smtp.stop();
	}

	/** The first mail that arrives for to. */
	MimeMessage mailTo(final String to) throws Exception {
		// One-element array, because the lambda can only capture effectively final locals.
		final MimeMessage[] found = new MimeMessage[1];
		// Only the first recipient of each message is compared, and the found[0] == null check
		// keeps the earliest match; if nothing comes within 20 s, runUntil returns false and the
		// assert fails.
		assertTrue(AppHost.runUntil(() -> {
			for (MimeMessage m : smtp.getReceivedMessages())
				if (found[0] == null && m.getAllRecipients()[0].toString().equals(to))
					found[0] = m;
			return found[0] != null;
		}, 20000));
		return found[0];
	}

	/**
	 * Casts the mail's content to Multipart and returns the part at index 1, the second part.
	 */
	static BodyPart attachment(MimeMessage mail) throws Exception {
		return ((Multipart) mail.getContent()).getBodyPart(1);
	}

	@Test
	public void theIssuedInvoiceIsMailedAsAPdfOfItsCodeNumberAndAmounts() throws Exception {
		String a = app.issue("甲公司", "100.00");
		BodyPart pdf = attachment(mailTo("buyer@example.com"));
		// Only the text of page 1 is searched.
		String text = new PdfTextExtractor(new PdfReader(pdf.getInputStream())).getTextFromPage(1);
		// The first 12 characters are the code and the rest the number; 3% of 100.00 gives tax
		// 3.00 and a total of 103.00, which 壹佰零叁元整 writes out in words.
		for (String shown : new String[] {a.substring(0, 12), a.substring(12), "￥100.00", "￥3.00", "￥103.00", "壹佰零叁元整"})
			assertTrue(shown + " in " + text, text.contains(shown));
	}

	@Test
	public void theDetailMailsThePdfToTheAddressTyped() throws Exception {
		String a = app.issue("甲公司", "100.00");
		Activity detail = app.openCard(app.queryByDate(app.openQuery()), 0);
		detail.findViewById(R.id.print_zk).performClick();
		// Types the address into the dialog that print_zk opens, then presses 确定.
		AppHost.answerDialog("other@example.com", "确定");
		// The attachment name is MIME-encoded because it holds the Chinese buyer name, so it is
		// decoded before comparing with 甲公司_ plus the number.
		assertEquals("甲公司_" + a.substring(12) + ".pdf", MimeUtility.decodeText(attachment(mailTo("other@example.com")).getFileName()));
	}
}
