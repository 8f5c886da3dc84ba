/*
 * Drives the tax-device PIN change screen from end to end. The app's static state is loaded from
 * the stored settings with full rights, and the disk is opened with the stored PIN. The screen is
 * then reached through the settings list and filled in twice. A wrong old PIN must be refused with
 * a toast. The right one must update the stored PIN, let the disk reopen with the new PIN, and
 * leave the PIN file without write permission for others.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaxDevicePinTest {
	Activity screen;

	/**
	 * Types the old PIN and the new one twice into the three fields, presses accept, then runs the
	 * main looper so the resulting toast exists before the caller reads it.
	 */
	void change(String old, String pin) {
		((EditText) screen.findViewById(R.id.cax_change_pwd_old1)).setText(old);
		((EditText) screen.findViewById(R.id.cax_change_pwd_old2)).setText(pin);
		((EditText) screen.findViewById(R.id.cax_change_pwd_old3)).setText(pin);
		screen.findViewById(R.id.btn_accept).performClick();
		AppHost.idle();
	}

	@Test
	public void aPinChangeReachesTheDiskAndAWrongOldPinIsRefused() throws Exception {
		AppHost host = new AppHost();
		final Application app = RuntimeEnvironment.getApplication();
		StoragePaths.initPaths(app);
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		assertTrue(InvoiceApp.initSkpxxCx(app) && InvoiceApp.initSksb(app));
		// Read from the database before the change, so the first attempt can be made wrong by
		// appending one digit to it.
		String pin = DbService.getInstance(app).loadAllPwd().get(0).getTaxPin();
		screen = SystemScreens.open(host, "税控设备口令修改");

		change(pin + "0", "12345678");
		assertEquals("原口令输错", ShadowToast.getTextOfLatestToast());

		change(pin, "12345678");
		// The success toast appears only after the disk call completes, so this polls for up to
		// ten seconds instead of reading the toast once.
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "口令修改成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000));
		assertEquals("12345678", DbService.getInstance(app).loadAllPwd().get(0).getTaxPin());
		// the disk now takes the new PIN
		assertTrue(InvoiceApp.initSkpxxCx(app));
		// the PIN file is kept from other apps
		assertFalse(Files.getPosixFilePermissions(new File(InvoiceApp.ITEM_SETTING_DIR, "pwdItem").toPath())
				.contains(PosixFilePermission.OTHERS_WRITE));
	}
}
