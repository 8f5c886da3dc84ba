/*
 * Drives the app from its launcher through AppHost: startup reaches LoginActivity with the device
 * flags set, a rejected tax disk PIN is asked for and saved again, and Back on the login screen
 * finishes both the login and the launcher. The tests share no setup method; each builds its state
 * with host and the application.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvoicePhoneActivityTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own AppHost.
	 */
	final AppHost host = new AppHost();
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startReachesTheLoginAgainstTheStandIns() throws Exception {
		Activity login = host.startToLogin(app, null);

		assertTrue(login instanceof LoginActivity);
		assertTrue(InvoiceApp.bSkpConnect && InvoiceApp.bSerialInitOk && InvoiceApp.bTaxInit);
		assertTrue(InvoiceApp.bNeedSetCa);
	}

	@Test
	public void aRejectedTaxDevicePinIsAskedForAndTriedAgain() throws Exception {
		// Paths are initialised before initPwd, then the first PIN row's tax PIN is replaced
		// before connecting, so the disk refuses it.
		StoragePaths.initPaths(app);
		InvoiceApp.initPwd(app);
		PwdItem pwd = DbService.getInstance(app).loadAllPwd().get(0);
		pwd.setTaxPin("11111111");
		DbService.getInstance(app).updatePwd(pwd);

		host.connect(app, null);
		// Up to 30 s for the PIN dialog, whose text on screen names the error.
		assertTrue(AppHost.runUntil(() -> AppHost.dialog() != null, 30000));
		assertTrue(AppHost.screen(host.top()).contains("[税控盘口令错误:]"));
		AppHost.answerDialog("88888888", "确定");

		// After the new PIN is entered, startup goes on to LoginActivity, and that PIN is the one
		// now stored in the first row.
		assertTrue(host.runUntilStart(60000) instanceof LoginActivity);
		assertEquals("88888888", DbService.getInstance(app).loadAllPwd().get(0).getTaxPin());
	}

	@Test
	public void backOnTheLoginLeavesTheApp() throws Exception {
		Activity login = host.startToLogin(app, null);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());

		// Leaving the login starts InvoicePhoneActivity, which is already finishing.
		Activity launcher = host.runUntilStart(5000);
		assertTrue(launcher instanceof InvoicePhoneActivity && launcher.isFinishing());
	}
}
