/*
 * Tests the 查询 flow and also serves as a helper library: InvoiceMailTest and
 * InvoiceRedVoidStatisticsTest each create an instance, call connected() and use its methods.
 * connected() stores the PINs, server and type, reads the disk with the network marked down, and
 * sends the serial printer's output to a temp file. issue builds a record and issues it through
 * the InvoiceShowDialog preview; openQuery, queryByDate and queryByNumber walk the menu and query
 * screens to a result list. card, shown, title and filters read back what the list displays, while
 * stored and unsigned read and change the JSON records kept in the fpmx table. The tests cover the
 * filter counts, number and range queries, the detail, signing again, voiding, reprinting,
 * uploading, voiding after a failed signature check, and the CSV export.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.fragment.InvoiceQueryFragment;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceQueryResult;
import com.bellaza.invoice.ui.invoiceUi.InvoiceShowDialog;
import com.bellaza.jni.standin.TaxDevice;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 查询 from the main menu, on invoices issued from the app's preview: the queries, the result list
 * with its filters, and what the list and the detail do with an invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceQueryTest {
	/**
	 * Tracks the activities started during a test; helpers remove finished screens from
	 * host.activities.
	 */
	final AppHost host = new AppHost();
	Application app;
	File printer;

	/** The tax disk is connected and read, the server is the stand-in's, the network is down. */
	@Before
	public void connected() throws Exception {
		// Base info and the PIN rows must exist before the first row is edited and before initSksb
		// reads the disk with those PINs.
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		PwdItem pwd = DbService.getInstance(app).loadAllPwd().get(0);
		pwd.setTaxPin("88888888");
		pwd.setCaPin("88888888");
		DbService.getInstance(app).updatePwd(pwd);
		InvoiceApp.baseInfo.setServer("192.168.0.104");
		InvoiceApp.baseInfo.setPort("8002");
		InvoiceApp.baseInfo.setInvoiceType("025");
		InvoiceApp.baseInfo.setBRoll(true);
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		InvoiceApp.bSkpConnect = true;
		// With the network down, issued invoices stay not uploaded; tests that need an upload set
		// netState to true first.
		InvoiceApp.netState = false;
		InvoiceApp.bNeedSetCa = false;
		// initSksb must succeed; bTaxInit is then set by hand.
		assertTrue(InvoiceApp.initSksb(app));
		InvoiceApp.bTaxInit = true;
		InvoiceApp.initPrintSetting(app);
		// initPrintSetting loads the print settings first, and bUsrTmp is cleared after it so the
		// loaded value does not stay.
		InvoiceApp.printSetItem.bUsrTmp = false;
		// Printed output goes to this temp file through the serial.printer.out property; tests
		// empty it before printing and read it back as GBK.
		printer = File.createTempFile("printer", ".out");
		System.setProperty("serial.printer.out", printer.getPath());
	}

	/** Issues one invoice of one item at 3% from the preview, as the issue screen hands it on; returns code + number. */
	String issue(String buyer, String amount) {
		// The current code and number are read before issuing and put on the record, so the
		// returned string names the invoice just made: a 12-character code followed by the number.
		String code = InvoiceConstants.currentInvoiceCode, number = InvoiceConstants.currentInvoiceNumber;
		InvoiceRecord record = record(buyer, amount, "0.03");
		record.invoiceCode = code;
		record.invoiceNumber = number;
		fromPreview(record, false);
		return code + number;
	}

	/** An invoice of one item of 办公用品 at the tax rate, as the issue screen makes it. */
	static InvoiceRecord record(String buyer, String amount, String rate) {
		// Both values are rounded with %.2f; for example, 100.00 at 0.03 gives tax 3.00 and a
		// total of 103.00.
		String tax = String.format("%.2f", Double.valueOf(amount) * Double.valueOf(rate));
		String total = String.format("%.2f", Double.valueOf(amount) * (1 + Double.valueOf(rate)));
		InvoiceRecord record = new InvoiceRecord();
		record.invoiceStatus = "0";
		record.invoiceTypeCode = InvoiceConstants.invoiceType;
		record.sellerTaxNo = InvoiceConstants.taxpayerId;
		record.sellerName = InvoiceConstants.taxpayerName;
		record.buyerName = buyer;
		record.totalAmount = amount;
		record.totalTax = tax;
		record.totalAmountWithTax = total;
		record.drawer = "管理员";
		InvoiceInfo item = new InvoiceInfo();
		item.setName("办公用品");
		// For 100.00 at 0.03, the item's setters receive 100.00 twice, 0.03, 3.00 and then 103.00
		// twice, in the order written, and setBuyerTaxNo gets 1.
		item.setInvoiceNumber(amount);
		item.setBuyerTaxNo("1");
		item.setIssueDate(amount);
		item.setBuyerName(rate);
		item.setTotalAmount(tax);
		item.setSellerName(total);
		item.setSellerTaxNo(total);
		// Copied into an ArrayList because singletonList cannot be changed.
		record.items = new ArrayList<InvoiceInfo>(Collections.singletonList(item));
		return record;
	}

	/** The preview's primary button issues the record, or saves it as a pre-issue draft; waits until the preview closes. */
	void fromPreview(InvoiceRecord record, boolean draft) {
		Intent preview = new Intent(app, InvoiceShowDialog.class);
		// The record is passed as one JSON string inside the fpxx list extra.
		preview.putStringArrayListExtra("fpxx", new ArrayList<String>(Collections.singletonList(new Gson().toJson(record))));
		preview.putExtra("fpdy", true);
		// A draft sets proInvoice; otherwise the buyer's address goes in the email extra so that a
		// 026 invoice is mailed.
		if (draft)
			preview.putExtra("proInvoice", true);
		else
			preview.putExtra("email", "buyer@example.com");
		Activity dialog = host.start(preview);
		dialog.findViewById(R.id.print_detail).performClick();
		// Only when the dialog has an et field is an address typed and 确定 pressed; other types go
		// straight on.
		if (AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.et) != null)
			AppHost.answerDialog("seller@example.com", "确定"); // 026 asks the seller's own address first
		// runUntil throws a checked exception, so it is wrapped in an AssertionError and callers
		// need no throws clause.
		try {
			assertTrue(AppHost.runUntil(dialog::isFinishing, 20000));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The finished preview is taken off the host's list.
		host.activities.remove(dialog);
	}

	/** 查询 on the main menu. */
	Activity openQuery() {
		InvoiceMenu menu = (InvoiceMenu) host.start(new Intent(app, InvoiceMenu.class));
		// The query page only responds after queryRadio is checked; runUntilStart then waits up to
		// 5 s for the query screen.
		menu.queryRadio.setChecked(true);
		((MenuPagerAdapter) ((ViewPager) menu.findViewById(R.id.menuPage)).getAdapter()).pages.get(1).performClick();
		return host.runUntilStart(5000);
	}

	/** 按日期查询 from the first of this month (picked) to today; returns the result list. */
	AppCompatActivity queryByDate(Activity query) {
		// Switches to the date mode, and idle lets the layout update before the date field is
		// clicked.
		query.findViewById(R.id.radioSearch).performClick();
		AppHost.idle();
		query.findViewById(R.id.start_date_layout).performClick();
		DatePicker picker = AppHost.find(AppHost.dialog().getWindow().getDecorView(), DatePicker.class, null);
		// The year and month stay as the picker shows them (getMonth is zero-based and passed back
		// unchanged); only the day becomes 1.
		picker.updateDate(picker.getYear(), picker.getMonth(), 1);
		AppHost.answerDialog(null, "确定");
		query.findViewById(R.id.bt_query).performClick();
		return (AppCompatActivity) host.runUntilStart(20000);
	}

	/** 按号码查询: the code, the number and, for a range, the end number. */
	Activity queryByNumber(Activity query, String codeNumber, String end) {
		((EditText) query.findViewById(R.id.id_query_invoiceCode)).setText(codeNumber.substring(0, 12));
		((EditText) query.findViewById(R.id.id_query_invoice_no)).setText(codeNumber.substring(12));
		if (end != null) {
			// The range checkbox is clicked, and the end field filled, only when an end number is
			// given.
			query.findViewById(R.id.invoice_query_range_checkbox).performClick();
			((EditText) query.findViewById(R.id.id_query_end_invoice_no)).setText(end);
		}
		query.findViewById(R.id.id_query_invoice).performClick();
		return host.runUntilStart(20000);
	}

	static ListView list(Activity result) {
		return (ListView) result.findViewById(R.id.myList);
	}

	/** The card at i, as the list shows it. */
	static View card(Activity result, int i) {
		ListView list = list(result);
		// Passing a null convertView makes the adapter build a fresh view, which can be read
		// without being on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** The code + number of each card shown. */
	static List<String> shown(Activity result) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list(result).getAdapter().getCount(); i++) {
			View card = card(result, i);
			// Code and number are joined in the same form issue returns, so the results compare
			// directly.
			shown.add(((TextView) card.findViewById(R.id.invoice_code_txt)).getText().toString()
					+ ((TextView) card.findViewById(R.id.invoice_number_txt)).getText());
		}
		return shown;
	}

	static String title(AppCompatActivity result) {
		// The title carries the filter and its count, for example 查询结果（全部-3）.
		return result.getSupportActionBar().getTitle().toString();
	}

	/** Opens the card's detail; returns it. */
	Activity openCard(Activity result, int i) {
		((View) card(result, i).findViewById(R.id.invoice_number_txt).getParent().getParent().getParent()).performClick();
		return host.runUntilStart(5000);
	}

	/** Picks item of the card's popup menu. */
	static void cardMenu(Activity result, int i, int item) {
		// The card's overflow control is found by its ⋮ text; the popup is never drawn, so its
		// listener is called directly with the picked item.
		AppHost.find(card(result, i), TextView.class, "\u22ee").performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem picked = menu.getMenu().findItem(item);
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(picked);
		AppHost.idle();
	}

	/** The stored record of an issued invoice. */
	InvoiceRecord stored(String codeNumber) {
		// Matches getFpdmhm against the code plus number and parses the mx JSON; returns null when
		// no row matches.
		for (FpmxItem item : DbService.getInstance(app).fpmxItemDao.loadAll())
			if (item.getFpdmhm().equals(codeNumber))
				return new Gson().fromJson(item.getMx(), InvoiceRecord.class);
		return null;
	}

	/** The stored record of an issued invoice has no signature, as when the disk could not sign it. */
	void unsigned(String codeNumber) {
		// Every matching row has its signature emptied and is saved back through updateFpmxItem.
		for (FpmxItem item : DbService.getInstance(app).fpmxItemDao.loadAll())
			if (item.getFpdmhm().equals(codeNumber)) {
				InvoiceRecord record = new Gson().fromJson(item.getMx(), InvoiceRecord.class);
				record.signature = "";
				item.setMx(new Gson().toJson(record));
				DbService.getInstance(app).updateFpmxItem(item);
			}
	}

	/**
	 * A shared 20 s limit for every wait in these tests.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		assertTrue(AppHost.runUntil(done, 20000));
	}

	@Test
	public void theDateQueryListsTheIssuedInvoicesAndEachFilterShowsItsShare() throws Exception {
		// a is issued with the network up, so it is uploaded; b and c offline
		InvoiceApp.netState = true;
		String a = issue("甲公司", "100.00");
		InvoiceApp.netState = false;
		String b = issue("乙公司", "200.00"), c = issue("丙公司", "300.00");
		// Only the code and number are set; cancelInvoice voids b by them.
		InvoiceRecord voided = new InvoiceRecord();
		voided.invoiceCode = b.substring(0, 12);
		voided.invoiceNumber = b.substring(12);
		assertTrue(InvoiceIssueActivity.cancelInvoice(app, voided));
		unsigned(c);

		AppCompatActivity result = queryByDate(openQuery());
		assertEquals("查询结果（全部-3）", title(result));
		// the phone is turned on the list: the screen is made again and still lists them
		assertEquals("查询结果（全部-3）", title(Robolectric.buildActivity(InvoiceQueryResult.class, result.getIntent()).setup().recreate().get()));
		// With a uploaded, b voided and c unsigned: 3 in all, b and c not uploaded, a and c
		// positive, b voided, c failed signing; the last filter shows no count.
		assertEquals(Arrays.asList("全部(3)", "未上传(2)", "正数发票(2)", "作废发票(1)", "负数发票(0)", "签名失败发票(1)",
				"空白作废发票(0)", "查询验签错误发票"), filters(result));
		List<List<String>> lists = new ArrayList<List<String>>();
		// Menu item k matches filter index k-1: item 2 (未上传) lists b and c, 3 lists a and c, 4
		// lists b, 5 lists none, 6 (签名失败) lists c, 7 lists none, and item 1 (全部) comes last and
		// lists all three.
		for (int id : new int[] {2, 3, 4, 5, 6, 7, 1}) {
			shadowOf(result).clickMenuItem(id);
			lists.add(shown(result));
		}
		assertEquals(Arrays.asList(Arrays.asList(b, c), Arrays.asList(a, c), Arrays.asList(b),
				Collections.<String>emptyList(), Arrays.asList(c), Collections.<String>emptyList(), Arrays.asList(a, b, c)),
				lists);
	}

	@Test
	public void theNumberQueryAsksTheDiskAndTheRangeQueryTheLocalTable() throws Exception {
		// A single number is asked of the disk, while a range, from a's number to b's, is read
		// from the local table.
		String a = issue("甲公司", "100.00"), b = issue("乙公司", "200.00");
		Activity query = openQuery();
		Activity one = queryByNumber(query, b, null);
		assertEquals(Arrays.asList(b), shown(one));
		Activity range = queryByNumber(query, a, b.substring(12));
		assertEquals(Arrays.asList(a, b), shown(range));
	}

	@Test
	public void aCardOpensTheDetailOfItsInvoice() throws Exception {
		issue("甲公司", "100.00");
		Activity detail = openCard(queryByDate(openQuery()), 0);
		// The title shows the invoice kind and its upload state; 103.00 is 100.00 plus 3% tax.
		assertEquals("发票明细-正数发票-未上传", ((TextView) detail.findViewById(R.id.title_invoice)).getText().toString());
		assertEquals("甲公司", ((TextView) detail.findViewById(R.id.dwmc)).getText().toString());
		assertEquals("103.00", ((TextView) detail.findViewById(R.id.jshj)).getText().toString());
		ListView items = (ListView) detail.findViewById(R.id.list);
		assertEquals(1, items.getAdapter().getCount());
	}

	/** The filter counts as the result list's menu shows them. */
	static List<String> filters(AppCompatActivity result) {
		// onPrepareOptionsMenu fills a RoboMenu with the titles that include the current counts.
		RoboMenu menu = new RoboMenu(result);
		result.onPrepareOptionsMenu(menu);
		List<String> filters = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			filters.add(menu.getItem(i).getTitle().toString());
		return filters;
	}

	@Test
	public void theInvoicesWhoseSignatureFailedAreSignedAgain() throws Exception {
		String a = issue("甲公司", "100.00"), b = issue("乙公司", "200.00");
		// Both invoices lose their signature; the detail of card 0 then signs a, and returnResult
		// sends the detail's intent back so the list counts again, leaving only b.
		unsigned(a);
		unsigned(b);
		AppCompatActivity result = queryByDate(openQuery());
		Activity detail = openCard(result, 0);
		detail.findViewById(R.id.print_detail).performClick();
		waitFor(detail::isFinishing);
		host.returnResult(detail.getIntent());
		assertEquals("签名失败发票(1)", filters(result).get(5));
		shadowOf(result).clickMenuItem(6);
		assertEquals(Arrays.asList(b), shown(result));
		// In the 签名失败 filter, btnAction signs again every invoice listed.
		result.findViewById(R.id.btnAction).performClick();
		// the retry takes the card off the list on its own thread, unguarded: the screen runs again after that
		for (int i = 0; i < 1000 && list(result).getAdapter().getCount() > 0; i++)
			AppHost.sleep(20);
		waitFor(() -> title(result).equals("查询结果（签名失败发票-0）"));
		assertEquals(Collections.emptyList(), shown(result));
		assertEquals("签名失败发票(0)", filters(result).get(5));
	}

	@Test
	public void theDetailVoidsTheInvoiceOnTheDiskAndUploadsIt() throws Exception {
		String a = issue("甲公司", "100.00");
		// The network is turned on only after issuing, so a stays not uploaded until the void,
		// which uploads it (uploadFlag 1).
		InvoiceApp.netState = true;
		Activity result = queryByDate(openQuery());
		Activity detail = openCard(result, 0);
		detail.findViewById(R.id.cancel_del).performClick();
		waitFor(detail::isFinishing);
		host.returnResult(detail.getIntent());
		assertEquals("正数作废发票", ((TextView) card(result, 0).findViewById(R.id.invoice_type_txt)).getText().toString());
		// Status 3 is what both the stored record and the disk show after the void.
		assertEquals("3", stored(a).invoiceStatus);
		InvoiceRecord onDisk = InvoiceIssueActivity.queryInvoices(app, a.substring(0, 12), a.substring(12)).get(0);
		assertEquals("3", onDisk.invoiceStatus);
		assertEquals("1", onDisk.uploadFlag);
	}

	@Test
	public void aReprintPrintsTheInvoiceAgain() throws Exception {
		String a = issue("甲公司", "100.00");
		// The printer file is emptied so that it holds only this reprint.
		Files.write(printer.toPath(), new byte[0]);
		Activity result = queryByDate(openQuery());
		// The card menu's menu_fetch_number item opens a detail screen, and its print_zk button
		// prints.
		cardMenu(result, 0, R.id.menu_fetch_number);
		Activity detail = host.runUntilStart(5000);
		detail.findViewById(R.id.print_zk).performClick();
		waitFor(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));
		String printed = new String(Files.readAllBytes(printer.toPath()), Charset.forName("GBK"));
		assertTrue(printed, printed.contains(a.substring(12)) && printed.contains("甲公司"));
	}

	@Test
	public void theInvoicesNotUploadedAreUploaded() throws Exception {
		issue("甲公司", "100.00");
		issue("乙公司", "200.00");
		InvoiceApp.netState = true;
		Activity query = openQuery();
		// id_query_invoice_up opens the list of invoices not yet uploaded, two here; btnAction
		// uploads them.
		query.findViewById(R.id.id_query_invoice_up).performClick();
		AppCompatActivity result = (AppCompatActivity) host.runUntilStart(20000);
		assertEquals("查询结果（未上传-2）", title(result));
		result.findViewById(R.id.btnAction).performClick();
		waitFor(() -> title(result).equals("查询结果（未上传-0）"));
		assertEquals(Collections.emptyList(), shown(result));
		// After the upload, queryDeviceInvoices returns an empty list.
		assertEquals(Collections.emptyList(), InvoiceQueryFragment.queryDeviceInvoices(app));
	}

	@Test
	public void theInvoicesThatFailedTheSignatureCheckAreVoidedAndUploaded() throws Exception {
		String a = issue("甲公司", "100.00");
		issue("乙公司", "200.00");
		// a is passed to TaxDevice.rejectSignature before the sync, so it alone appears under the
		// signature-check filter.
		TaxDevice.rejectSignature(a);
		InvoiceApp.netState = true;
		assertTrue(InvoiceIssueActivity.syncInvoiceRemote(app));
		AppCompatActivity result = queryByDate(openQuery());
		// Menu item 8 is the eighth filter, 查询验签错误发票.
		shadowOf(result).clickMenuItem(8);
		waitFor(() -> title(result).equals("查询结果（验签错误发票-1）"));
		assertEquals(Arrays.asList(a), shown(result));
		// btnAction here voids the listed invoice, so a is stored with status 3 and nothing
		// remains on the device list.
		result.findViewById(R.id.btnAction).performClick();
		waitFor(() -> title(result).equals("查询结果（验签错误发票-0）"));
		assertEquals("3", stored(a).invoiceStatus);
		assertEquals(Collections.emptyList(), InvoiceQueryFragment.queryDeviceInvoices(app));
	}

	@Test
	public void theResultListIsExportedAsCsv() throws Exception {
		String a = issue("甲公司", "100.00");
		AppCompatActivity result = queryByDate(openQuery());
		// Files already in the export folder are noted, so the new CSV is the one name not in that
		// list.
		File folder = new File("/mnt/usb_storage/cv/project/");
		List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Collections.<String>emptyList();
		result.findViewById(R.id.btnAction).performClick();
		waitFor(() -> "导出成功".equals(ShadowToast.getTextOfLatestToast()));
		File csv = null;
		for (File f : folder.listFiles())
			if (!before.contains(f.getName()))
				csv = f;
		String text = new String(Files.readAllBytes(csv.toPath()), Charset.forName("GBK"));
		// The file is deleted before the asserts, so a failing check leaves nothing behind.
		csv.delete();
		assertTrue(csv.getName(), csv.getName().matches("发票导出\\d{14}\\.csv"));
		// Expected: the header, one row with quantity 1, unit and line totals of 103.00 at 3.0%, a
		// subtotal of 100.00 and tax 3.00, and a summary line of count, amount and tax.
		assertEquals(Arrays.asList("发票代码,发票号码,购方企业名称,开票日期,商品名称,数量,含税单价,含税金额,税率,税额",
				a.substring(0, 12) + "," + a.substring(12) + ",甲公司," + stored(a).issueDate + ",办公用品,1,103.00,103.00,3.0%,3.00",
				"\"\",,,,小计,,,100.00,,3.00", "份数,1,金额,100.0,税额,3.0,,,,"), Arrays.asList(text.split("\r?\n")));

		// a file stands where the stick's folder was: nothing is written, and the toast says so
		File aside = new File(folder.getPath() + ".aside");
		// The folder is moved aside and a plain file takes its path; finally removes that file and
		// moves the folder back even when a check fails.
		assertTrue(folder.renameTo(aside));
		try {
			assertTrue(folder.createNewFile());
			result.findViewById(R.id.btnAction).performClick();
			waitFor(() -> "导出失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			folder.delete();
			aside.renameTo(folder);
		}
	}
}
