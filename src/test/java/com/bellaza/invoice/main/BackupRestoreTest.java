/*
 * Drives the backup and restore screen end to end. A customer is saved, a backup is made, the
 * customer is deleted, and a restore brings it back. The test then waits for the screen to start
 * InvoicePhoneActivity and looks for the customer in the database again. The USB folder is created
 * before the screen opens, and the after-hook deletes StorageUtil.backupDir so the next test
 * starts without a backup.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.print.FileUtil;
import com.bellaza.invoice.print.StorageUtil;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
	/** The USB stick: the folder the app looks for. */
	static final File USB = new File("/mnt/usb_storage/");

	@After
	public void unplug() {
		// Runs after each test, pass or fail, so a backup made here is not left behind for later
		// tests.
		FileUtil.delete(StorageUtil.backupDir);
	}

	@Test
	public void aRestoredBackupBringsBackADeletedCustomer() throws Exception {
		// mkdirs returns false without failing when the folder already exists, so repeated runs
		// are fine.
		USB.mkdirs();
		AppHost host = new AppHost();
		Application app = RuntimeEnvironment.getApplication();
		StoragePaths.initPaths(app);
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		DbService db = DbService.getInstance(app);
		ConsumerItem customer = new ConsumerItem(null, "备份测试公司", 0, "", "", "", "91500000MA5U000000", "", "", "");
		db.saveConsumerItem(customer);
		final Activity backup = SystemScreens.open(host, "数据备份与恢复");

		backup.findViewById(R.id.btn_data_backup).performClick();
		// The backup only happens once this confirm dialog is answered; the click alone is not
		// enough.
		AppHost.answerDialog(null, "确定");
		// The customer is deleted between backup and restore, so only the restore can put the row
		// back.
		db.deleteConsumerItem(customer);
		backup.findViewById(R.id.btn_data_recovery).performClick();
		AppHost.answerDialog(null, "确定");
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());

		// A one-element array, because the anonymous Callable cannot assign a local variable but
		// can fill a slot of a final array.
		final Intent[] restart = new Intent[1];
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				restart[0] = shadowOf(backup).getNextStartedActivity();
				return restart[0] != null;
			}
		}, 5000));
		assertEquals(InvoicePhoneActivity.class.getName(), restart[0].getComponent().getClassName());
		boolean back = false;
		// |= keeps the flag true once any row matches; the rows are loaded after the restore.
		for (ConsumerItem c : db.loadAllConsumerItem())
			back |= c.getName().equals("备份测试公司");
		assertTrue(back);
	}
}
