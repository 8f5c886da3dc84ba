/*
 * Tests 冲红, 空白作废 and 统计, opened from the main menu's last page. An InvoiceQueryTest instance,
 * disk, gives the connected setup, the shared AppHost, the record builder and the printer file.
 * connect adds the network, a current issuer named 管理员 and the SMS server address, and resets
 * InvoiceIssueActivity's static bSmsVerified so that each test must answer the SMS code again.
 * Unlike InvoiceQueryTest.issue, issue here calls InvoiceIssueActivity.issueInvoice directly and
 * then syncs with the server. stored parses every fpmx row in the order loadAll returns them, and
 * the tests index that list in issue order.
 */
package com.bellaza.invoice.main;

import static com.bellaza.invoice.main.InvoiceQueryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.fragment.CancelInvoiceFragment;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 冲红, 空白作废 and 统计 from the main menu's last page, on the disk and server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRedVoidStatisticsTest {
	/**
	 * The host is taken from disk so that these tests and disk's helpers see the same started
	 * activities.
	 */
	final InvoiceQueryTest disk = new InvoiceQueryTest();
	final AppHost host = disk.host;
	Application app;

	/** The tax disk of the given type is connected and read, the network is up; issuing asks for the SMS code. */
	void connect(String type) throws Exception {
		disk.connected();
		app = disk.app;
		// connected() read the disk as 025, so the new type is set and the disk read again.
		InvoiceApp.baseInfo.setInvoiceType(type);
		InvoiceApp.netState = true;
		assertTrue(InvoiceApp.initSksb(app));
		InvoiceApp.bSerialInitOk = true; // the printer was set up at the start
		// Adds an issuer named 管理员 to listKpy and makes it current.
		InvoiceApp.listKpy.add(new KpyItem(0L, "管理员", "管理员", "", false, "Y", "管理权限"));
		InvoiceApp.curKpy = "管理员";
		InvoiceApp.saveInform("smsServer", AppHost.sms().address());
		// A static field keeps its value between tests in one JVM, so it is reset through
		// reflection.
		ReflectionHelpers.setStaticField(InvoiceIssueActivity.class, "bSmsVerified", false);
	}

	/** Issues one invoice of one item at 3% on the disk, as the issue screen does, and uploads it; returns code + number. */
	String issue(String status, String amount, String original) {
		InvoiceRecord record = InvoiceQueryTest.record("甲公司", amount, "0.03");
		record.invoiceStatus = status;
		if (original != null) {
			// The original is split from the end: the last 8 characters are the number and the
			// rest the code, whatever the code's length.
			record.originalInvoiceCode = original.substring(0, original.length() - 8);
			record.originalInvoiceNumber = original.substring(original.length() - 8);
		}
		// On failure, the assert message is InvoiceIssueActivity's status message.
		assertTrue(InvoiceIssueActivity.getStatusMessage(), InvoiceIssueActivity.issueInvoice(app, record));
		InvoiceApp.initGpxx(app);
		assertTrue(InvoiceIssueActivity.syncInvoiceRemote(app));
		// record() leaves code and number empty, so the ones read here were filled in by
		// issueInvoice.
		return record.invoiceCode + record.invoiceNumber;
	}

	/** The item of the main menu's last page. */
	Activity openFromMore(int item) {
		InvoiceMenu menu = (InvoiceMenu) host.start(new Intent(app, InvoiceMenu.class));
		// moreRadio shows page 4 of the pager, and the item is found by its id inside that page.
		menu.moreRadio.setChecked(true);
		((MenuPagerAdapter) ((ViewPager) menu.findViewById(R.id.menuPage)).getAdapter()).pages.get(4)
				.findViewById(item).performClick();
		Activity opened = host.runUntilStart(5000);
		// If nothing opened, the latest toast, such as a refusal, becomes the failure message.
		assertNotNull(ShadowToast.getTextOfLatestToast(), opened);
		return opened;
	}

	List<InvoiceRecord> stored() {
		List<InvoiceRecord> records = new ArrayList<InvoiceRecord>();
		for (FpmxItem item : DbService.getInstance(app).fpmxItemDao.loadAll())
			records.add(new Gson().fromJson(item.getMx(), InvoiceRecord.class));
		return records;
	}

	/**
	 * 007: the server tells what is left to reverse of an issued invoice; the red invoice goes
	 * through the issue screen, which refuses more than that, and reaches the disk as kplx 1 with
	 * the original's code and number.
	 */
	@Test
	public void aRedInvoiceReversesWhatIsLeftOfTheOriginal() throws Exception {
		connect("007");
		String original = issue("0", "100.00", null);
		// A red invoice of 40.00 against the 100.00 original leaves 60.00 that can still be
		// reversed.
		issue("1", "40.00", original);
		Activity red = openFromMore(R.id.menu_hongchong);
		((EditText) red.findViewById(R.id.id_query_invoice_no)).setText(original.substring(10));
		red.findViewById(R.id.id_query_invoice).performClick();
		TextView result = (TextView) red.findViewById(R.id.red_result_view);
		waitFor(() -> result.isShown());
		assertTrue(result.getText().toString(), result.getText().toString().endsWith("可开具红字金额:60.00"));

		red.findViewById(R.id.id_query_invoice_up).performClick(); // 冲 红
		AppHost.idle();
		AppHost.answerDialog(null, "确定");
		Activity issue = host.runUntilStart(20000);
		// The SMS code is needed because connect reset bSmsVerified.
		InvoiceIssueTest.answerSms(issue, true);
		issue.findViewById(R.id.id_next_step).performClick();
		// The whole 100.0 exceeds the 60.00 left, so next step is refused with this toast.
		assertEquals("可开具红字金额为：60.00,当前金额为:100.0,请调整", ShadowToast.getTextOfLatestToast());

		// the item is lowered to what is left (61.80 with tax), then issued from the preview
		ListView cards = (ListView) issue.findViewById(R.id.card_list_view);
		View card = cards.getAdapter().getView(0, null, cards).findViewById(R.id.w_name);
		// Climbs from the name text to the parent that holds the click listener.
		while (!card.hasOnClickListeners())
			card = (View) card.getParent();
		card.performClick();
		Activity editor = host.runUntilStart(20000);
		((EditText) editor.findViewById(R.id.price)).setText("61.80");
		editor.findViewById(R.id.positiveButton).performClick();
		AppHost.idle();
		// The closed editor is removed from the host's list.
		host.activities.remove(editor);
		issue.findViewById(R.id.id_next_step).performClick();
		Activity preview = host.runUntilStart(20000);
		assertEquals("立即冲红", ((TextView) preview.findViewById(R.id.print_detail)).getText().toString());
		preview.findViewById(R.id.print_detail).performClick();
		waitFor(preview::isFinishing);
		host.returnResult(preview.getIntent());
		// Once the preview returns its result, the issue screen finishes as well.
		assertTrue(issue.isFinishing());

		// Index 2 is the third stored row: the original, the 40.00 red invoice, then this one,
		// with status 1, 60.00 and the original's code and number.
		InvoiceRecord negative = stored().get(2);
		assertEquals("1 60.00 " + original, negative.invoiceStatus + " " + negative.totalAmount + " "
				+ negative.originalInvoiceCode + negative.originalInvoiceNumber);
		InvoiceRecord onDisk = InvoiceIssueActivity.queryInvoices(app, negative.invoiceCode, negative.invoiceNumber).get(0);
		assertEquals("1 " + original, onDisk.invoiceStatus + " " + onDisk.originalInvoiceCode + onDisk.originalInvoiceNumber);
	}

	/** Three blank invoices are voided on the disk: three numbers used, stored as status 2, stock refreshed, uploaded. */
	@Test
	public void blankInvoicesAreVoidedOneNumberEach() throws Exception {
		connect("025");
		String first = InvoiceConstants.currentInvoiceCode + InvoiceConstants.currentInvoiceNumber;
		Activity blank = openFromMore(R.id.menu_zuofei);
		EditText left = (EditText) blank.findViewById(R.id.id_query_invoice_no);
		// 50 blank invoices are left; voiding 3 lowers the count to 47.
		assertEquals("50", left.getText().toString());
		((EditText) blank.findViewById(R.id.id_query_end_invoice_no)).setText("3");
		blank.findViewById(R.id.id_query_invoice).performClick();
		waitFor(() -> left.getText().toString().equals("47"));

		List<String> voided = new ArrayList<String>();
		for (InvoiceRecord record : stored())
			voided.add(record.invoiceStatus + " " + record.invoiceCode + record.invoiceNumber);
		// Each void uses the next number, zero-padded to 8 digits: with n = 1, the rows are
		// 00000001 to 00000003 and the current number becomes 00000004.
		long n = Long.parseLong(first.substring(12));
		String code = first.substring(0, 12);
		assertEquals(Arrays.asList("2 " + code + String.format("%08d", n), "2 " + code + String.format("%08d", n + 1),
				"2 " + code + String.format("%08d", n + 2)), voided);
		assertEquals(String.format("%08d", n + 3), ((TextView) blank.findViewById(R.id.textDqfphm)).getText().toString());
		assertEquals("0", InvoiceService.queryInvoiceStatus(app).getResultInvoiceCount());
	}

	/** The counts and sums by status of the invoices of a date range, listed and printed on plain paper. */
	@Test
	public void theStatisticsCountAndSumByStatusAndPrint() throws Exception {
		connect("025");
		// a at 100.00, b at 200.00, and a red invoice of 50.00 against a; a is then voided locally
		// and cancelInvoices voids it on the disk.
		String a = issue("0", "100.00", null);
		issue("0", "200.00", null);
		issue("1", "50.00", a);
		InvoiceRecord toVoid = new InvoiceRecord();
		toVoid.invoiceCode = a.substring(0, 12);
		toVoid.invoiceNumber = a.substring(12);
		assertTrue(InvoiceIssueActivity.cancelInvoice(app, toVoid));
		assertEquals("作废成功", CancelInvoiceFragment.cancelInvoices(app));

		Activity statistics = openFromMore(R.id.menu_tongji);
		statistics.findViewById(R.id.bt_query).performClick();
		ListView list = (ListView) statistics.findViewById(R.id.showclassify);
		waitFor(list::isShown);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.header);
			// A row shows either its header or label=value, and each is followed by |.
			shown.append(header.getVisibility() == View.VISIBLE ? header.getText() : ((TextView) row.findViewById(R.id.label)).getText() + "="
					+ ((TextView) row.findViewById(R.id.value)).getText()).append('|');
		}
		// At 3%, the positive 200.00 has tax 6.00, the voided 100.00 has 3.00 and the red 50.00
		// has 1.50.
		assertEquals("份数|已开发票份数=4|正数发票份数=1|正废发票份数=1|负数发票份数=1|负废发票份数=0|空废发票份数=1|金额和税额|"
				+ "正数发票累计金额=200.00|正数发票累计税额=6.00|正废发票累计金额=100.00|正废发票累计税额=3.00|"
				+ "负数发票累计金额=50.00|负数发票累计税额=1.50|负废发票累计金额=0.00|负废发票累计税额=0.00|", shown.toString());

		// The printer file is emptied, the print is confirmed, and the test waits until output
		// arrives, then reads it as GBK with colon-separated labels.
		Files.write(disk.printer.toPath(), new byte[0]);
		statistics.findViewById(R.id.print_confirm_button).performClick();
		AppHost.answerDialog(null, "确定");
		waitFor(() -> disk.printer.length() > 0);
		String printed = new String(Files.readAllBytes(disk.printer.toPath()), Charset.forName("GBK"));
		assertTrue(printed, printed.contains("已开发票份数:4") && printed.contains("正数发票累计金额:200.00"));
	}
}
