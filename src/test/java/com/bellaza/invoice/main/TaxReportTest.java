/*
 * Exercises the network tax report and the clear-and-unlock step against the disk and the server
 * the app is set to reach. Each test starts from the state built by connected(): one PIN is stored
 * for all three passwords, the server and invoice type 025 are set, rights are full, and the disk
 * is marked connected and read. The helpers issue an invoice without uploading it, move the disk
 * clock past the report day, and wait for a dialog by its text before pressing one of its buttons.
 * The tests then check the disk, the app's static state and what survives the screen being
 * destroyed.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.dao.UploadInfo;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.taxReportUi.InvoiceTaxNetReportTab;
import com.bellaza.invoice.ui.taxReportUi.InvoiceTaxReportTab;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxReportTest {
	/**
	 * Starts activities from intents and runs the loopers for this test instance.
	 */
	final AppHost host = new AppHost();
	Application app;

	/** The tax disk is connected and read, the network is up, the server is the stand-in's. */
	@Before
	public void connected() {
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		PwdItem pwd = DbService.getInstance(app).loadAllPwd().get(0);
		pwd.setTaxPin("88888888");
		pwd.setCaPin("88888888");
		pwd.setBspPin("88888888");
		// Written back to the database, so code that loads the passwords there rather than using
		// this in-memory item sees the same PIN.
		DbService.getInstance(app).updatePwd(pwd);
		InvoiceApp.baseInfo.setServer("192.168.0.104");
		InvoiceApp.baseInfo.setPort("8002");
		InvoiceApp.baseInfo.setInvoiceType("025");
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		InvoiceApp.bSkpConnect = true;
		InvoiceApp.netState = true;
		InvoiceApp.bNeedSetCa = false;
		// initSksb must succeed before bTaxInit is set, so a failed disk read fails the test here
		// rather than in a later dialog.
		assertTrue(InvoiceApp.initSksb(app));
		InvoiceApp.bTaxInit = true;
	}

	/** An invoice issued on the disk and not yet uploaded. */
	static void issueOnTheDisk() {
		// Uses the machine number and device number the app holds, and the PIN set in connected();
		// the totals are 100.00 plus 3.00 tax, giving 103.00.
		InvoiceApp.invoiceJni.operateDisk("<?xml version=\"1.0\" encoding=\"GBK\"?><business id=\"FPKJ\"><body><input>"
				+ "<jqbh>" + InvoiceApp.jqBh + "</jqbh><zskl>88888888</zskl><sksbbh>" + InvoiceConstants.deviceNumber
				+ "</sksbbh><sksbkl>88888888</sksbkl><fplxdm>025</fplxdm><kplx>0</kplx><ghdwmc>个人</ghdwmc>"
				+ "<hjje>100.00</hjje><hjse>3.00</hjse><jshj>103.00</jshj></input></body></business>");
	}

	/** Time passes: the disk's clock reaches the month after next, past the report day. */
	void afterTheReportDay() {
		// Takes day 1 of the month two months after the current one, formatted as yyyyMMdd;
		// appending 000000 gives the 14-digit yyyyMMddHHmmss value the disk clock takes.
		String day = YearMonth.now().plusMonths(2).atDay(1).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		InvoiceApp.invoiceJni.setTime(day + "000000");
		// Rereads the disk so the app's state follows the moved clock.
		assertTrue(InvoiceApp.initSksb(app));
	}

	static Dialog dialogWith(String text) {
		// ShadowDialog keeps every dialog shown during the test, including dismissed ones, so only
		// dialogs still showing are matched.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && AppHost.find(d.getWindow().getDecorView(), TextView.class, text) != null)
				return d;
		return null;
	}

	/** Waits for the dialog that shows text, and presses its button. */
	static void press(String text, String button) throws Exception {
		// Polls for up to 30 seconds, with the text as the assertion message so a timeout names
		// the missing dialog; the dialog is then looked up again rather than kept from the poll.
		assertTrue(text, AppHost.runUntil(() -> dialogWith(text) != null, 30000));
		AppHost.find(dialogWith(text).getWindow().getDecorView(), TextView.class, button).performClick();
		AppHost.idle();
	}

	/**
	 * Returns the same tab, so the caller can go on to the clear step on the screen it just
	 * reported from.
	 */
	InvoiceTaxNetReportTab reportAndWaitForTheResult(InvoiceTaxNetReportTab tab) throws Exception {
		tab.findViewById(R.id.btn_jkzl).performClick();
		press("网络抄报成功，请清零解锁", "确定");
		return tab;
	}

	@Test
	public void theReportIsRefusedBeforeThePeriodThenUploadsAndReachesTheServer() throws Exception {
		issueOnTheDisk();
		InvoiceMenu menu = Robolectric.buildActivity(InvoiceMenu.class).setup().get();
		menu.reportRadio.setChecked(true);
		((View) AppHost.find(menu.findViewById(R.id.menuPage), TextView.class, "抄税").getParent()).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(InvoiceTaxNetReportTab.class.getName(), next.getComponent().getClassName());
		InvoiceTaxNetReportTab tab = (InvoiceTaxNetReportTab) host.start(next);

		tab.findViewById(R.id.btn_jkzl).performClick();
		// Before the period the report is refused with a toast only, and the flag that asks for a
		// clear must stay unset.
		assertTrue(AppHost.runUntil(() -> "当前时间未到征期，不允许抄报".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(InvoiceApp.baseInfo.getBNetClearNeed());

		afterTheReportDay();
		tab.findViewById(R.id.btn_jkzl).performClick();
		// Because issueOnTheDisk left an invoice pending, the report first offers an upload and
		// then asks whether to report; each question is a dialog answered in turn.
		press("有未上传发票，可能导致网络抄报失败，是否现在上传发票？", "确定");
		press("发票上传完成，是否现在网络抄报？", "确定");
		press("网络抄报成功，请清零解锁", "确定");
		assertTrue(InvoiceApp.baseInfo.getBNetClearNeed());
		// After the upload, the disk reports no invoice details left.
		assertEquals("", InvoiceService.queryInvoiceStatus(app).getInvoiceDetails());
	}

	@Test
	public void theClearWritesTheServersMonitorDataToTheDiskAndTheNewPeriodOutlivesTheScreen() throws Exception {
		afterTheReportDay();
		// Captured before reporting, so the expected next period can be derived from it.
		String reportEnd = InvoiceContext.applyEndDate;
		ActivityController<InvoiceTaxNetReportTab> screen = Robolectric.buildActivity(InvoiceTaxNetReportTab.class).setup();
		InvoiceTaxNetReportTab tab = reportAndWaitForTheResult(screen.get());

		tab.findViewById(R.id.net_clear_button).performClick();
		press("清零解锁成功", "确定");
		assertFalse(InvoiceApp.baseInfo.getBNetClearNeed());
		// Moves the yyyyMM prefix one month on, with year rollover (a December prefix becomes
		// January of the next year), and keeps the remaining characters unchanged.
		String nextEnd = YearMonth.parse(reportEnd.substring(0, 6), DateTimeFormatter.ofPattern("yyyyMM")).plusMonths(1)
				.format(DateTimeFormatter.ofPattern("yyyyMM")) + reportEnd.substring(6);
		assertEquals(nextEnd, ((TextView) tab.findViewById(R.id.topTvGroupMonth)).getText().toString());

		// Destroying the screen must not restore the old period: the advanced end date stays in
		// InvoiceContext.
		screen.pause().stop().destroy();
		assertEquals(nextEnd, InvoiceContext.applyEndDate);
	}

	@Test
	public void theTypeSwitchQueriesTheOtherTypeUntilTheScreenCloses() throws Exception {
		ActivityController<InvoiceTaxNetReportTab> screen = Robolectric.buildActivity(InvoiceTaxNetReportTab.class).setup();
		Spinner types = (Spinner) screen.get().findViewById(R.id.topInvoiceTypeSpinner);
		assertEquals("增值税普通电子发票", types.getItemAtPosition(1));
		types.setSelection(1);
		// Choosing the second type (026) starts a query whose result sets the electronic limit;
		// this polls for up to 20 seconds.
		assertTrue(AppHost.runUntil(() -> "99999.99".equals(InvoiceContext.electronicLimit), 20000));
		assertEquals("026", InvoiceConstants.invoiceType);

		// Unlike the report period, the type switch is undone when the screen closes: type 025 and
		// its limit 9999.99 come back.
		screen.pause().stop().destroy();
		assertEquals("025", InvoiceConstants.invoiceType);
		assertEquals("9999.99", InvoiceContext.electronicLimit);
	}

	@Test
	public void theServiceUploadsAPendingInvoice() throws Exception {
		issueOnTheDisk();
		// A fresh UploadInfo with use switched off; the task runs once, directly on the test
		// thread, instead of on a timer.
		InvoiceApp.uploadInfo = new UploadInfo();
		InvoiceApp.uploadInfo.setBUse(false);
		InvoiceService service = Robolectric.buildService(InvoiceService.class).create().get();

		new ScTimerUploadTask(service).run();
		assertNull(InvoiceService.getLastError());
		assertEquals("", InvoiceService.queryInvoiceStatus(app).getInvoiceDetails());
	}

	@Test
	public void theOverdueReportPromptOpensTheReportDiskWhichTakesTheSummary() throws Exception {
		afterTheReportDay();
		InvoiceMenu menu = Robolectric.buildActivity(InvoiceMenu.class).setup().get();
		// With the clock past the deadline, creating the menu raises the overdue prompt;
		// confirming it opens the disk report screen rather than the network one.
		press("检测到当前时间超过数据报送终止日期，是否进行网络抄报?", "确定");
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(InvoiceTaxReportTab.class.getName(), next.getComponent().getClassName());
		InvoiceTaxReportTab tab = (InvoiceTaxReportTab) host.start(next);

		// The first step hands the summary to the disk, which is answered by a success dialog.
		tab.findViewById(R.id.bsp_step1).performClick();
		press("操作成功", "确定");
	}
}
