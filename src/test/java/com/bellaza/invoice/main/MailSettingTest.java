/*
 * Checks that the mail settings screen's test send reaches an SMTP server. A GreenMail server on a
 * free port stands in for the server, with one user whose address and password are typed into the
 * screen. The screen is opened through the system screens with full rights and the network flag
 * set. The test then clicks the menu's test-send item and polls for the success toast before
 * reading the messages the server received.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class MailSettingTest {
	/**
	 * dynamicPort picks a free port, so the screen's port field is filled from getSmtp().getPort()
	 * rather than a fixed number.
	 */
	final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@After
	public void stop() {
		// Runs after every test, so the server and its port are released even when an assertion
		// fails.
		smtp.stop();
	}

	@Test
	public void theTestMailArrivesAtTheAccountsServer() throws Exception {
		smtp.start();
		smtp.setUser("kp@localhost", "kp@localhost", "secret");
		AppHost host = new AppHost();
		Application app = RuntimeEnvironment.getApplication();
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		InvoiceApp.netState = true;
		Activity mail = SystemScreens.open(host, "邮件设置");

		((EditText) mail.findViewById(R.id.user_mail_set)).setText("kp@localhost");
		((EditText) mail.findViewById(R.id.password_mail_set)).setText("secret");
		((EditText) mail.findViewById(R.id.server_mail_set)).setText("127.0.0.1");
		((EditText) mail.findViewById(R.id.port_mail_set)).setText(String.valueOf(smtp.getSmtp().getPort()));
		// the action bar's 测试发送
		shadowOf(mail).clickMenuItem(Menu.FIRST);
		// The send finishes later than the click, so this polls for up to 10000 ms for the success
		// toast before the server's inbox is read.
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "邮件发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000));
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("邮件发送测试", received[0].getSubject());
		assertEquals("kp@localhost", received[0].getAllRecipients()[0].toString());
	}
}
