package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellaza.atm.standin.SelfServiceTerminal;
import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.view.LoadingDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The self-service terminal: pre-issued drafts issued on its paper, and its paper claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceTerminalTest {
	static final String ATM_MAC = "A0:B1:C2:D3:E4:F5";

	final InvoiceQueryTest disk = new InvoiceQueryTest();
	final AppHost host = disk.host;
	Application app;

	/** The tax disk is connected and read (type 025, roll loaded), Bluetooth is on, the network down. */
	@Before
	public void connected() throws Exception {
		InvoiceApp.setSksbAddr(AppHost.TAX_DEVICE_PHONE);
		disk.connected();
		app = disk.app;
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

	@Test
	public void draftsAreIssuedOnTheTerminalsPaper() throws Exception {
		// drafts of one tax-free item each, saved from the preview's 发票预开具
		disk.fromPreview(InvoiceQueryTest.record("甲公司", "100.00", "0"), true);
		disk.fromPreview(InvoiceQueryTest.record("乙公司", "200.00", "0"), true);
		disk.fromPreview(InvoiceQueryTest.record("丙公司", "300.00", "0"), true);
		String code = InvoiceConstants.currentInvoiceCode;
		long first = Long.parseLong(InvoiceConstants.currentInvoiceNumber);
		SelfServiceTerminal atm = AppHost.placeTerminal(new SelfServiceTerminal(ATM_MAC, code, InvoiceConstants.currentInvoiceNumber, 10));
		// 查询 on the menu, then the drafts of today
		Activity query = disk.openQuery();
		query.findViewById(R.id.radioSearch).performClick();
		AppHost.idle();
		query.findViewById(R.id.bt_preview).performClick();
		Activity result = host.runUntilStart(20000);
		ListView list = (ListView) result.findViewById(R.id.myList);
		assertEquals(3, list.getAdapter().getCount());

		// one draft from its detail
		Activity detail = disk.openCard(result, 0);
		detail.findViewById(R.id.print_detail).performClick();
		scan();
		assertTrue(AppHost.runUntil(detail::isFinishing, 30000));
		host.returnResult(detail.getIntent());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(String.format("%08d", first + 1), InvoiceConstants.currentInvoiceNumber);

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
		// a normal invoice then takes the next number
		assertEquals(code + String.format("%08d", first + 3), disk.issue("丁公司", "400.00"));
		assertEquals("丁公司", disk.stored(code + String.format("%08d", first + 3)).buyerName);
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
