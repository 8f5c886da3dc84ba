package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.FpmxItem;
import com.bellaza.invoice.dao.KpyItem;
import com.bellaza.invoice.dao.PreFpmxItem;
import com.bellaza.invoice.dao.TaxRatio;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceProjectEdit;
import com.google.gson.Gson;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开票 from the main menu: the SMS check, the buyer, the items, the preview, and the issue on the
 * disk stand-in with print, record and upload.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceIssueTest {
	final AppHost host = new AppHost();
	File printer;

	@Before
	public void printer() throws Exception {
		printer = File.createTempFile("printer", ".out");
		System.setProperty("serial.printer.out", printer.getPath());
		ReflectionHelpers.setStaticField(InvoiceIssueActivity.class, "bSmsVerified", false);
	}

	/** From the start, with the given invoice type chosen earlier: login, then 开票 on the menu. */
	Activity openIssue(String type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.baseInfo.setInvoiceType(type);
		DbService.getInstance(app).updateBaseInfo(InvoiceApp.baseInfo);
		Activity login;
		if (type.equals("026")) {
			// electronic invoices need no printer: the device picker closes by itself
			host.launch(app);
			AppHost.runUntil(() -> AppHost.dialog() != null, 20000);
			AppHost.answerDialog(AppHost.TAX_DEVICE_PHONE, "确定");
			host.returnResult(host.runUntilStart(20000).getIntent());
			login = host.runUntilStart(60000);
		} else {
			login = host.startToLogin(app, null);
		}
		Activity menu = signIn(host, login);
		InvoiceApp.bNeedSetCa = false; // the CA PIN was changed before
		((View) AppHost.find(menu.getWindow().getDecorView(), TextView.class, "开票").getParent()).performClick();
		Activity issue = host.runUntilStart(20000);
		assertNotNull(AppHost.screen(menu) + ShadowToast.getTextOfLatestToast(), issue);
		return issue;
	}

	/** 管理员 signs in on the login screen (no password yet); returns the menu. */
	static Activity signIn(AppHost host, Activity login) throws Exception {
		assertNotNull(login);
		((EditText) login.findViewById(R.id.account_edit)).setText("管理员");
		login.findViewById(R.id.login_button).performClick();
		AppHost.idle();
		if (AppHost.dialog() != null)
			AppHost.answerDialog(null, "不要密码");
		return host.runUntilStart(20000);
	}

	/** The SMS code dialog comes up; the user types the code sent (or a wrong one) and confirms. */
	static void answerSms(final Activity issue, boolean right) throws Exception {
		assertTrue(AppHost.screen(issue), AppHost.runUntil(() -> AppHost.dialog() != null
				&& AppHost.dialog().findViewById(R.id.edit_code) != null, 20000));
		String code = AppHost.sms().lastCode();
		AppHost.answerDialog(right ? code : (code.charAt(0) == '1' ? "2" : "1") + code.substring(1), "确定");
		AppHost.runUntil(() -> ((BaseActivity) issue).progressDialog == null || issue.isFinishing(), 20000);
	}

	String printed() throws Exception {
		return new String(Files.readAllBytes(printer.toPath()), Charset.forName("GBK"));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHost.idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		AppHost.idle();
	}

	/** The buyer form is filled and 下一步 pressed; the item editor opens by itself. */
	Activity buyer(Activity issue, String name, String taxNo) throws Exception {
		type(issue, R.id.name_input, name);
		type(issue, R.id.taxid_input, taxNo);
		click(issue, R.id.btn_next);
		return host.runUntilStart(20000);
	}

	/** In the item editor: name, quantity and price (the amount follows), then 确定. */
	void item(Activity editor, String name, String quantity, String price) {
		type(editor, R.id.name, name);
		type(editor, R.id.unit, quantity);
		type(editor, R.id.price, price);
		click(editor, R.id.positiveButton);
		assertTrue(ShadowToast.getTextOfLatestToast(), editor.isFinishing());
		host.activities.remove(editor);
	}

	/** 开具: the preview opens; its primary button issues; waits for the preview to close. */
	Activity preview(Activity issue) throws Exception {
		click(issue, R.id.id_next_step);
		return host.runUntilStart(20000);
	}

	void issueFromPreview(final Activity preview) throws Exception {
		click(preview, R.id.print_detail);
		assertTrue(AppHost.screen(preview), AppHost.runUntil(() -> preview.isFinishing(), 60000));
		host.returnResult(preview.getIntent());
	}

	@Test
	public void twoItemsIssuedFromTheFormArePrintedStoredAndUploaded() throws Exception {
		Activity issue = openIssue("025");
		answerSms(issue, true);
		((CheckBox) issue.findViewById(R.id.serial_check_box)).setChecked(false);
		item(buyer(issue, "重庆购方有限公司", ""), "办公用纸", "2", "10.30");
		click(issue, R.id.popupConfirmButton);
		item(host.runUntilStart(20000), "墨盒", "1", "51.50");
		Activity preview = preview(issue);
		assertEquals("72.10", text(preview, R.id.jshj));
		// the preview's back arrow gives the items back to the form, so the next preview shows them again
		shadowOf(preview).clickMenuItem(android.R.id.home);
		host.returnResult(preview.getIntent());
		preview = preview(issue);
		assertEquals("72.10", text(preview, R.id.jshj));
		issueFromPreview(preview);

		List<FpmxItem> stored = DbService.getInstance(issue.getApplication()).loadAllFpmxItem();
		assertEquals(1, stored.size());
		InvoiceRecord record = new Gson().fromJson(stored.get(0).getMx(), InvoiceRecord.class);
		assertEquals("15000150010100000001", record.invoiceCode + record.invoiceNumber);
		assertEquals("70.00 2.10 72.10", record.totalAmount + " " + record.totalTax + " " + record.totalAmountWithTax);
		assertEquals(2, record.items.size());
		String printed = printed();
		assertTrue(printed, printed.contains("重庆购方有限公司") && printed.contains("墨盒") && printed.contains("72.10")
				&& printed.contains("柒拾贰元壹角整"));
		// the disk moved on to its next number and has nothing left to upload
		assertEquals("00000002", InvoiceConstants.currentInvoiceNumber);
		assertEquals("0", InvoiceService.queryInvoiceStatus(issue.getApplication()).getResultInvoiceCount());
		assertTrue(DbService.getInstance(issue.getApplication()).loadAllMfuConsumer().stream()
				.anyMatch(c -> c.getConsumer().equals("重庆购方有限公司")));
	}

	/** With a second operator (added before this start), the payee picked on the wheel is the issued invoice's payee. */
	@Test
	public void thePayeePickedOnTheWheelIsIssued() throws Exception {
		DbService db = DbService.getInstance(RuntimeEnvironment.getApplication());
		db.saveKpy(new KpyItem(Long.valueOf(0), "管理员", "管理员", "", false, "Y", "管理权限"));
		db.saveKpy(new KpyItem(null, "li", "李四", "", false, "Y", "管理权限"));
		Activity issue = openIssue("025");
		answerSms(issue, true);
		((CheckBox) issue.findViewById(R.id.serial_check_box)).setChecked(false);
		click(issue, R.id.skr);
		// the wheel is turned one row down, to the second operator
		AppHost.turnWheel(1);
		AppHost.answerDialog(null, "确定");
		item(buyer(issue, "重庆购方有限公司", ""), "办公用纸", "2", "10.30");
		issueFromPreview(preview(issue));

		InvoiceRecord record = new Gson().fromJson(db.loadAllFpmxItem().get(0).getMx(), InvoiceRecord.class);
		assertEquals("李四 管理员", record.payee + " " + record.drawer);
	}

	/** 007 in the tax-exclusive mode, with a reviewer: printed with the reviewer, tax added on top. */
	@Test
	public void aPaperInvoiceTaxExclusiveWithReviewer() throws Exception {
		Activity issue = openIssue("007");
		answerSms(issue, true);
		((CheckBox) issue.findViewById(R.id.serial_check_box)).setChecked(false);
		click(issue, R.id.btn_edit);
		((EditText) AppHost.dialog().findViewById(R.id.dialog_name_input)).setText("复核员甲");
		AppHost.dialog().findViewById(R.id.new_product_dialog_button).performClick();
		Activity editor = buyer(issue, "重庆购方有限公司", "91500000123456789X");
		editor.finish();
		host.activities.remove(editor);
		click(issue, R.id.bottom_layout);
		AppHost.answerDialog(null, "确定");
		click(issue, R.id.popupConfirmButton);
		item(host.runUntilStart(20000), "咨询服务", "2", "50");
		issueFromPreview(preview(issue));

		InvoiceRecord record = new Gson().fromJson(
				DbService.getInstance(issue.getApplication()).loadAllFpmxItem().get(0).getMx(), InvoiceRecord.class);
		assertEquals("007 100.00 3.00 103.00 复核员甲", record.invoiceTypeCode + " " + record.totalAmount + " "
				+ record.totalTax + " " + record.totalAmountWithTax + " " + record.reviewer);
		assertTrue(printed(), printed().contains("复核员甲") && printed().contains("91500000123456789X"));
		assertEquals("0", InvoiceService.queryInvoiceStatus(issue.getApplication()).getResultInvoiceCount());
	}

	/** 026: the seller's address is asked on the form; the issued invoice goes to the buyer by mail, as a PDF of its items. */
	@Test
	public void anElectronicInvoiceIsMailedToTheBuyer() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			smtp.setUser("sender@mail.example", "sender@mail.example", "SMTP_PASSWORD");
			Activity issue = openIssue("026");
			InvoiceApp.saveInform("mailHost", "127.0.0.1");
			InvoiceApp.saveInform("mailPort", String.valueOf(smtp.getSmtp().getPort()));
			answerSms(issue, true);
			assertEquals("销方邮箱地址", ((TextView) AppHost.dialog().findViewById(R.id.subtitle_label)).getText().toString());
			AppHost.answerDialog("seller@example.com", "确定");
			type(issue, R.id.email_input, "buyer@example.com");
			((CheckBox) issue.findViewById(R.id.main_check_box)).setChecked(true);
			Activity editor = buyer(issue, "重庆购方有限公司", "");
			type(editor, R.id.discount_rate, "10");
			item(editor, "软件服务", "1", "206");
			click(issue, R.id.popupConfirmButton);
			item(host.runUntilStart(20000), "云主机租用", "3", "103");
			Activity preview = preview(issue);
			click(preview, R.id.print_detail); // the seller's address is remembered: not asked again
			assertTrue(AppHost.runUntil(() -> preview.isFinishing(), 60000));
			host.returnResult(preview.getIntent());

			InvoiceRecord record = new Gson().fromJson(
					DbService.getInstance(issue.getApplication()).loadAllFpmxItem().get(0).getMx(), InvoiceRecord.class);
			assertEquals("026 450.00 13.50 463.50", record.invoiceTypeCode + " " + record.totalAmount + " "
					+ record.totalTax + " " + record.totalAmountWithTax);
			assertEquals("0", InvoiceService.queryInvoiceStatus(issue.getApplication()).getResultInvoiceCount());
			assertTrue(AppHost.runUntil(() -> smtp.getReceivedMessages().length > 0, 20000));
			assertEquals("buyer@example.com", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
			String pdf = new PdfTextExtractor(new PdfReader(InvoiceMailTest.attachment(smtp.getReceivedMessages()[0])
					.getInputStream())).getTextFromPage(1);
			// the items as issued (the editor keeps the discount rate for the second item), then their discount row
			for (String row : new String[] {"软件服务 1.000 200.000 200.00 3.0% 6.00",
					"云主机租用 3.000 100.000 300.00 3.0% 9.00", "折扣行数2(10.000%) -50.00 3.0% -1.50"})
				assertTrue(row + " in " + pdf, pdf.contains(row));
		} finally {
			smtp.stop();
		}
	}

	/**
	 * Items over the per-invoice limit together are split into invoices; without the stock for
	 * them issuing is refused, while a pre-issue draft needs no stock and takes no number. A single
	 * item over the limit is refused in the editor.
	 */
	@Test
	public void limitSplitsStockRefusesAndDraftsNeedNoStock() throws Exception {
		Activity issue = openIssue("025");
		answerSms(issue, true);
		((CheckBox) issue.findViewById(R.id.serial_check_box)).setChecked(false);
		Activity editor = buyer(issue, "重庆购方有限公司", "");
		type(editor, R.id.name, "设备");
		type(editor, R.id.unit, "1");
		type(editor, R.id.price, "10300");
		click(editor, R.id.positiveButton);
		assertEquals("金额超过单张开票限额，请调整输入", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.price, "6180");
		item(editor, "设备", "1", "6180");
		click(issue, R.id.popupConfirmButton);
		item(host.runUntilStart(20000), "配件", "1", "6180");

		InvoiceConstants.levyMethod = "1"; // one invoice left on the disk
		click(issue, R.id.id_next_step);
		assertEquals("卡内剩余发票份数不足2份", ShadowToast.getTextOfLatestToast());

		click(issue, R.id.btn_back); // back to the form: pre-issue instead
		((CheckBox) issue.findViewById(R.id.serial_check_box)).setChecked(true);
		for (int i = 0; i < 2; i++) {
			click(issue, i == 0 ? R.id.btn_preview : R.id.id_next_step);
			if (i == 0)
				AppHost.answerDialog(null, "确定"); // 发票分页: two invoices, one preview each time
			Activity preview = host.runUntilStart(20000);
			assertEquals("发票预开具", text(preview, R.id.print_detail));
			click(preview, R.id.print_detail);
			assertTrue(preview.isFinishing());
			host.returnResult(preview.getIntent());
		}
		List<PreFpmxItem> drafts = DbService.getInstance(issue.getApplication()).loadAllPreFpmxItem();
		assertEquals(2, drafts.size());
		assertEquals("", drafts.get(0).getFpdmhm());
		assertEquals(0, DbService.getInstance(issue.getApplication()).loadAllFpmxItem().size());
	}

	/** The item editor keeps quantity, price, amount, discount money and discount rate in step. */
	@Test
	public void theEditorsWatchersKeepAmountAndDiscountInStep() {
		InvoiceApp.initBaseInfo(RuntimeEnvironment.getApplication());
		InvoiceApp.listRatio = new ArrayList<TaxRatio>(Arrays.asList(new TaxRatio(null, "增值税税目", "0.03", "")));
		Activity editor = Robolectric.buildActivity(InvoiceProjectEdit.class).setup().get();
		type(editor, R.id.unit, "4");
		type(editor, R.id.price, "25");
		assertEquals("100.000", text(editor, R.id.amount));
		type(editor, R.id.discount_rate, "12.5");
		assertEquals("12.50", text(editor, R.id.discount_amount));
		type(editor, R.id.discount_amount, "20");
		assertEquals("20.000", text(editor, R.id.discount_rate));
		// a new amount gives the unit price and, at the same rate, the discount money
		type(editor, R.id.amount, "120");
		assertEquals("30.000 24.00", text(editor, R.id.price) + " " + text(editor, R.id.discount_amount));
		// a discount above the amount has no rate, and neither has a lone point typed first
		type(editor, R.id.discount_amount, "150");
		assertEquals("", text(editor, R.id.discount_rate));
		type(editor, R.id.discount_amount, ".");
		assertEquals("", text(editor, R.id.discount_rate));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		Activity issue = openIssue("025");
		answerSms(issue, false);
		assertEquals("短信校验码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(issue.isFinishing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
