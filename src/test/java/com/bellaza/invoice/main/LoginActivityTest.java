/*
 * Drives the login screen with the stored 管理员 account: a wrong password, the right one, and a
 * first login with an empty password. The @Before step starts a fresh process, loads base info and
 * passwords, and marks 管理员 as the last login and not the first. It then builds the activity and
 * fetches the admin record from the account fragment. Tests change that record and save it through
 * DbService before logging in. logIn types the account and password, clicks the button and idles
 * the main looper, so the click's work is done before anything is asserted.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.message.InvoiceConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	LoginActivity login;
	KpyItem admin;

	@Before
	public void openLogin() {
		AppHost.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		InvoiceApp.baseInfo.setLastLogin("管理员");
		InvoiceApp.baseInfo.setFirstLogin(false);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		admin = ((LoginAccountFragment) login.getFragmentManager().findFragmentById(R.id.bill_information))
				.findItemByAccount("管理员");
	}

	void logIn(String password) {
		login.accountEdit.setText("管理员");
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		AppHost.idle();
	}

	@Test
	public void wrongPasswordIsRefusedRightOneOpensTheMenuWithTheRolesRights() {
		// the phone is turned on the login screen: the screen is made again from its saved state
		login = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
		// Passwords are stored in the form encPwd gives, so the record gets the encoded 1234
		// rather than the plain text.
		admin.setPwd(InvoiceApp.encPwd("1234"));
		DbService.getInstance(login.getApplication()).updateKpy(admin);
		// The all-zero auth string clears every right first, so isOperatorSet can only be true
		// afterwards if the successful login loaded the role's rights.
		InvoiceApp.curAuth.parseAuthString("000000000000000");

		logIn("4321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn("1234");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(InvoiceMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(InvoiceApp.curAuth.isOperatorSet());
		assertEquals("管理员", InvoiceApp.curKpy);
	}

	@Test
	public void firstLoginTakesTheServerFromTheRegionAndOffersThePasswordSetting() {
		admin.setPwd("");
		DbService.getInstance(login.getApplication()).updateKpy(admin);
		InvoiceApp.baseInfo.setFirstLogin(true);
		// The region code decides the server: with 11100000000, the first login fills in
		// tysl.bjtax.gov.cn and port 443.
		InvoiceConstants.taxAuthorityCode = "11100000000";

		logIn("");
		assertEquals("tysl.bjtax.gov.cn", InvoiceApp.baseInfo.getServer());
		assertEquals("443", InvoiceApp.baseInfo.getPort());
		// The menu does not open yet, because a dialog offering to set a password is still waiting
		// for an answer.
		assertNull(shadowOf(login).getNextStartedActivity());

		// Answering 不要密码 skips the password setting, and only then is the menu started.
		AppHost.answerDialog(null, "不要密码");
		assertEquals(InvoiceMenu.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
