package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.LoadingDialog;
import com.bellaza.jni.InvoiceJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 领购 from the main menu: the purchase info lists the disk's ranges, a net claim loads the
 * server's range into the disk, and a claim left half done is cleared by the clear button.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceClaimTest {
	/** The stand-in server's stock for net claims of type 025 (stubs/taxdevice.properties). */
	static final String NET_CODE = "150001500102";

	final AppHost host = new AppHost();

	/** From the start: login as 管理员 (no password yet), then 领购 on the menu. */
	Activity openDistribute() throws Exception {
		Activity menu = InvoiceIssueTest.signIn(host, host.startToLogin(RuntimeEnvironment.getApplication(), null));
		AppHost.find(menu.getWindow().getDecorView(), RadioButton.class, "领购").performClick();
		AppHost.idle();
		click(menu, "领购");
		return host.runUntilStart(20000);
	}

	/** A tap on the first view showing text: the touch goes to the nearest clickable view around it. */
	static void click(Activity a, String text) {
		View v = AppHost.find(a.getWindow().getDecorView(), TextView.class, text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		// the next frames draw what changed
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** Claims count invoices of the server's range from its first number and waits for the outcome (toast or dialog). */
	static void claim(Activity a, String count) throws Exception {
		click(a, "网络领取");
		((EditText) a.findViewById(R.id.editDm)).setText(NET_CODE);
		((EditText) a.findViewById(R.id.editQh)).setText("00000001");
		((EditText) a.findViewById(R.id.editFpfs)).setText(count);
		ShadowToast.reset();
		final Dialog before = AppHost.dialog();
		click(a, "领取发票");
		assertTrue(AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog shown = AppHost.dialog();
				return !(shown instanceof LoadingDialog) && (ShadowToast.getLatestToast() != null || shown != before);
			}
		}, 30000));
	}

	@Test
	public void claimAddsTheServerRangeToTheDiskAndTheList() throws Exception {
		Activity a = openDistribute();
		assertTrue(AppHost.screen(a), AppHost.screen(a).contains("发票代码:150001500101"));
		claim(a, "10");
		assertEquals("发票购票成功，解锁成功", ShadowToast.getTextOfLatestToast());
		assertEquals("00000010", ((TextView) a.findViewById(R.id.textZh)).getText().toString());
		click(a, "购票信息");
		// the user scrolls to the end of the ranges
		ListView ranges = (ListView) a.findViewById(R.id.listView0);
		ranges.setSelection(ranges.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		String shown = AppHost.screen(a);
		assertTrue(shown, shown.contains("发票代码:" + NET_CODE) && shown.contains("终止号码:00000010")
				&& shown.contains("剩余份数:10"));
		// the header shows the report disk's number (stubs/taxdevice.properties bspbh)
		assertTrue(shown, shown.contains("539900012345"));
	}

	@Test
	public void halfDoneClaimIsClearedByTheClearButton() throws Exception {
		final InvoiceJni device = InvoiceApp.invoiceJni;
		// the connection to the server drops once, right at the unlock of the claim
		InvoiceApp.invoiceJni = new InvoiceJni() {
			boolean dropped;

			@Override
			public byte[][] operateNet(int flg, String domain, String ip, String port, String uri, String cpu,
					String cpufb, String auth, String strJson, String coid) {
				if (!dropped && coid.contains("WLLQFPJGQR")) {
					dropped = true;
					return null;
				}
				return device.operateNet(flg, domain, ip, port, uri, cpu, cpufb, auth, strJson, coid);
			}
		};
		try {
			Activity a = openDistribute();
			claim(a, "5");
			assertEquals("发票解锁失败,无有效返回", ShadowToast.getTextOfLatestToast());
			final Button clear = (Button) a.findViewById(R.id.btnClearInvoice);
			final Button claim = (Button) a.findViewById(R.id.btnClaim);
			assertTrue(clear.isEnabled());
			assertFalse(claim.isEnabled());

			ShadowToast.reset();
			clear.performClick();
			assertTrue(AppHost.runUntil(new Callable<Boolean>() {
				public Boolean call() {
					return claim.isEnabled();
				}
			}, 30000));
			assertEquals("发票购票成功，解锁成功", ShadowToast.getTextOfLatestToast());
			assertFalse(clear.isEnabled());
			assertFalse(InvoiceApp.baseInfo.getBWllpClearNeed());
		} finally {
			InvoiceApp.invoiceJni = device;
		}
	}
}
