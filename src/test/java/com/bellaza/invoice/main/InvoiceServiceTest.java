/*
 * Tests the background service's upload timer and the broadcast it sends when an upload fails,
 * each starting from fresh process state built by AppHost.newProcess. The first test drives the
 * service only through broadcasts. A restart broadcast must schedule a future whose delay matches
 * the configured interval, and a stop broadcast must clear that future. The second test sets the
 * shared static state in InvoiceApp and InvoiceConstants to a connected, initialised disk with a
 * wrong PIN. It runs one upload task directly, then checks the recorded error and the first
 * broadcast sent.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.dao.UploadInfo;
import com.bellaza.invoice.message.InvoiceConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvoiceServiceTest {
	@Test
	public void theUploadTimerRunsAtTheServersIntervalAndStopsOnRequest() throws Exception {
		AppHost.newProcess();
		InvoiceApp.uploadInfo = new UploadInfo();
		InvoiceApp.uploadInfo.setBUse(true);
		// The interval is "2", and the asserted delay of 110 to 120 seconds means it is taken as
		// minutes: 2 × 60 = 120 seconds, less the time spent before getDelay is read.
		InvoiceApp.uploadInfo.setScsjjg("2");
		InvoiceService service = Robolectric.buildService(InvoiceService.class).create().get();

		service.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_RESTART_SC_TIMER));
		// The broadcast is handled later, so the test polls for up to 5000 ms for the future to
		// appear instead of reading it at once.
		assertTrue(AppHost.runUntil(() -> service.scTimerFuture != null, 5000));
		long delay = service.scTimerFuture.getDelay(TimeUnit.SECONDS);
		assertTrue(delay > 110 && delay <= 120);

		service.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_STOP_SC_TIMER));
		AppHost.idle();
		assertNull(service.scTimerFuture);
	}

	@Test
	public void aFailedUploadIsBroadcastForTheBanner() {
		AppHost.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		PwdItem pwd = DbService.getInstance(app).loadAllPwd().get(0);
		pwd.setTaxPin("11111111");
		DbService.getInstance(app).updatePwd(pwd);
		InvoiceConstants.taxpayerId = "500102000000385";
		InvoiceConstants.deviceNumber = "499000105369";
		InvoiceConstants.invoiceType = "025";
		InvoiceApp.uploadInfo = new UploadInfo();
		InvoiceApp.uploadInfo.setBUse(false);
		// The disk, network and initialisation flags are all set, so the failure checked below
		// comes from the PIN set above rather than from a missing connection.
		InvoiceApp.bSkpConnect = InvoiceApp.netState = InvoiceApp.bTaxInit = true;
		InvoiceService service = Robolectric.buildService(InvoiceService.class).create().get();

		// The task runs on the test thread, so the error and the broadcast can be checked right
		// after it with no waiting.
		new ScTimerUploadTask(service).run();
		assertEquals("发票实时上传失败：税控盘口令错误", InvoiceService.getLastError());
		assertEquals(InvoiceApp.ACTION_CRV_SC_ERR_NOTIFICATION,
				shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
