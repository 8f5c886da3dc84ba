package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellaza.atm.standin.SelfServiceTerminal;
import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceShowDialog;
import com.bellaza.invoice.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The self-service terminal: pre-issued drafts issued on its paper, and its paper claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceTerminalTest {
	static final String ATM_MAC = "A0:B1:C2:D3:E4:F5";

	final AppHost host = new AppHost();
	Application app;

	/** The tax disk is connected and read (type 025, roll loaded), Bluetooth is on, the network down. */
	@Before
	public void connected() throws Exception {
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.setSksbAddr(AppHost.TAX_DEVICE_PHONE);
		InvoiceApp.initBaseInfo(app);
		InvoiceApp.initPwd(app);
		PwdItem pwd = DbService.getInstance(app).loadAllPwd().get(0);
		pwd.setTaxPin("88888888");
		pwd.setCaPin("88888888");
		DbService.getInstance(app).updatePwd(pwd);
		InvoiceApp.baseInfo.setInvoiceType("025");
		InvoiceApp.baseInfo.setBRoll(true);
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		InvoiceApp.bSkpConnect = true;
		InvoiceApp.netState = false;
		InvoiceApp.bNeedSetCa = false;
		assertTrue(InvoiceApp.initSksb(app));
		InvoiceApp.bTaxInit = true;
		InvoiceApp.initFplqItem(app);
		BluetoothAdapter.getDefaultAdapter().enable();
		qrShown();
	}

	/**
	 * The terminal shows its QR code (its address with the bytes in reverse order, its serial
	 * number, a tax number of the region and the type flag) to the camera.
	 */
	static void qrShown() throws Exception {
		String text = "F5E4D3C2B1A0" + "0000000001" + InvoiceConstants.taxAuthorityCode + "1";
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
		File png = File.createTempFile("atm", ".png");
		ImageIO.write(image, "png", png);
		System.setProperty("scanner.image", png.getPath());
	}

	/** The scanner the app started reads the code and hands it back. */
	void scan() {
		Activity scanner = host.runUntilStart(5000);
		host.returnResult(scanner.getIntent());
	}

	/** Saves a draft of one item from the preview's 发票预开具. */
	void draft(String buyer, String amount, String total) throws Exception {
		InvoiceRecord record = new InvoiceRecord();
		record.invoiceStatus = "0";
		record.sellerTaxNo = InvoiceConstants.taxpayerId;
		record.sellerName = InvoiceConstants.taxpayerName;
		record.buyerName = buyer;
		record.totalAmount = amount;
		record.totalTax = "0.00";
		record.totalAmountWithTax = total;
		record.drawer = "管理员";
		InvoiceInfo item = new InvoiceInfo();
		item.setName("办公用品");
		item.setInvoiceNumber(amount);
		item.setBuyerTaxNo("1");
		item.setIssueDate(amount);
		item.setBuyerName("0");
		item.setTotalAmount("0.00");
		item.setSellerName(total);
		item.setSellerTaxNo(total);
		record.items = new ArrayList<InvoiceInfo>(Collections.singletonList(item));
		Intent preview = new Intent(app, InvoiceShowDialog.class);
		preview.putStringArrayListExtra("fpxx", new ArrayList<String>(Collections.singletonList(new Gson().toJson(record))));
		preview.putExtra("fpdy", true);
		preview.putExtra("proInvoice", true);
		Activity dialog = host.start(preview);
		dialog.findViewById(R.id.print_detail).performClick();
		assertTrue(AppHost.runUntil(dialog::isFinishing, 20000));
		host.activities.remove(dialog);
	}

	@Test
	public void draftsAreIssuedOnTheTerminalsPaper() throws Exception {
		draft("甲公司", "100.00", "100.00");
		draft("乙公司", "200.00", "200.00");
		draft("丙公司", "300.00", "300.00");
		String code = InvoiceConstants.currentInvoiceCode;
		long first = Long.parseLong(InvoiceConstants.currentInvoiceNumber);
		SelfServiceTerminal atm = AppHost.placeTerminal(new SelfServiceTerminal(ATM_MAC, code, InvoiceConstants.currentInvoiceNumber, 10));
		// 查询 on the menu, then the drafts of today
		InvoiceMenu menu = (InvoiceMenu) host.start(new Intent(app, InvoiceMenu.class));
		menu.queryRadio.setChecked(true);
		((MenuPagerAdapter) ((ViewPager) menu.findViewById(R.id.menuPage)).getAdapter()).pages.get(1).performClick();
		Activity query = host.runUntilStart(5000);
		query.findViewById(R.id.radioSearch).performClick();
		AppHost.idle();
		query.findViewById(R.id.bt_preview).performClick();
		Activity result = host.runUntilStart(20000);
		ListView list = (ListView) result.findViewById(R.id.myList);
		assertEquals(3, list.getAdapter().getCount());

		// one draft from its detail
		((View) list.getAdapter().getView(0, null, list).findViewById(R.id.invoice_number_txt).getParent().getParent().getParent()).performClick();
		Activity detail = host.runUntilStart(5000);
		detail.findViewById(R.id.print_detail).performClick();
		scan();
		assertTrue(AppHost.runUntil(detail::isFinishing, 30000));
		host.returnResult(detail.getIntent());
		assertEquals(2, list.getAdapter().getCount());

		// the other two at once
		Button action = (Button) result.findViewById(R.id.btnAction);
		assertEquals("自助终端连接并开具", action.getText().toString());
		action.performClick();
		scan();
		assertTrue(AppHost.runUntil(() -> atm.printed.size() == 3 && !(AppHost.dialog() instanceof LoadingDialog), 30000));

		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, DbService.getInstance(app).preFpmxItemDao.count());
		String[] numbers = {String.format("%08d", first), String.format("%08d", first + 1), String.format("%08d", first + 2)};
		assertEquals(Arrays.asList(code + numbers[0], code + numbers[1], code + numbers[2]), atm.printed);
		assertEquals("丙公司", InvoiceIssueActivity.queryInvoices(app, code, numbers[2]).get(0).buyerName);
	}

	@Test
	public void aTerminalClaimRecordsTheRangeItHandsOut() throws Exception {
		InvoiceApp.baseInfo.setInvoiceType("007");
		assertTrue(InvoiceApp.initSksb(app));
		AppHost.placeTerminal(new SelfServiceTerminal(ATM_MAC, "5000153131", "00000001", 100));
		// 领购 on the menu, then 网络领取 and 离线领购 for 10 invoices
		Activity menu = host.start(new Intent(app, InvoiceMenu.class));
		AppHost.find(menu.getWindow().getDecorView(), RadioButton.class, "领购").performClick();
		AppHost.idle();
		InvoiceClaimTest.click(menu, "领购");
		Activity distribute = host.runUntilStart(20000);
		InvoiceClaimTest.click(distribute, "网络领取");
		InvoiceClaimTest.click(distribute, "离线领购");
		((EditText) AppHost.dialog().findViewById(R.id.edInputVisit)).setText("10");
		AppHost.answerDialog(null, "确定");
		scan();
		EditText start = (EditText) distribute.findViewById(R.id.editQh);
		assertTrue(AppHost.runUntil(() -> !start.isEnabled(), 30000));

		assertEquals(Arrays.asList("5000153131", "10", "00000001", "00000010"), Arrays.asList(InvoiceApp.fplqItem.fpdm,
				InvoiceApp.fplqItem.fpfs, InvoiceApp.fplqItem.fpqh, InvoiceApp.fplqItem.fpzh));
		assertEquals("00000010", ((TextView) distribute.findViewById(R.id.textZh)).getText().toString());
		assertEquals("领取成功，请进行网络购票", ShadowToast.getTextOfLatestToast());
	}
}
