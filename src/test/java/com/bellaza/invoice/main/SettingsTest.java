/*
 * Tests the settings hub and the printer control, both reached from the main menu after signing
 * in. openMenu signs in through InvoiceIssueTest. openFromMenu clicks an action-bar item and waits
 * up to 20 seconds for the screen it starts. row and open find a labelled entry in the hub's first
 * list and start it. Printing is checked by reading the bytes appended to the serial printer's
 * output file after a recorded offset, so output left by earlier tests does not count. Work that
 * finishes after a click is awaited by polling for up to 30 seconds.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.ui.base.PrintSetItem;
import com.bellaza.invoice.ui.sysSettingUi.PrintSettings;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The settings hub and the printer item, each reached from the main menu's action bar after the
 * start and the login as 管理员.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final AppHost host = new AppHost();

	/** Each test is a new process: the print settings are read anew at the start. */
	@Before
	public void newProcess() {
		InvoiceApp.printSetItem = null;
	}

	Activity openMenu() throws Exception {
		// Starts the app as far as the login screen, signs in with the issue test's helper and
		// returns the screen that sign-in reaches.
		return InvoiceIssueTest.signIn(host, host.startToLogin(RuntimeEnvironment.getApplication(), null));
	}

	/** The menu's action-bar item (2 settings, 1 printer) and the screen it opens. */
	Activity openFromMenu(int item) throws Exception {
		shadowOf(openMenu()).clickMenuItem(item);
		return host.runUntilStart(20000);
	}

	/** The intent a row of the settings' first list starts. */
	static Intent row(Activity settings, String label) {
		ListView list = (ListView) settings.findViewById(R.id.list_usua);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by item equality with the label, so the list's items must be the
			// label strings themselves.
			if (label.equals(list.getItemAtPosition(i))) {
				// performItemClick needs a row view, so one is built from the adapter for position
				// i; the position is also passed as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return shadowOf(settings).getNextStartedActivity();
			}
		}
		// When no row has that label, the test fails and names the label.
		throw new AssertionError(label);
	}

	Activity open(Activity settings, String label) {
		return host.start(row(settings, label));
	}

	static boolean await(Callable<Boolean> done) throws Exception {
		return AppHost.runUntil(done, 30000);
	}

	static Callable<Boolean> toastShown() {
		// The reset happens when toastShown is called, not when the check runs, so it must be
		// called before the click whose toast is awaited.
		ShadowToast.reset();
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		};
	}

	/** Waits until the screen's loading dialog is closed. */
	static boolean loaded(final Activity a) throws Exception {
		return await(new Callable<Boolean>() {
			public Boolean call() {
				// The cast requires the screen to extend BaseActivity.
				return ((BaseActivity) a).progressDialog == null;
			}
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The serial printer stand-in's output file, as SerialPrinter names it. */
	static File printerOut() {
		// The serial.printer.out property takes precedence; without it, the file is
		// serial_printer.out in the temp directory.
		return new File(System.getProperty("serial.printer.out",
				new File(System.getProperty("java.io.tmpdir"), "serial_printer.out").getPath()));
	}

	static byte[] printedSince(long offset) throws Exception {
		RandomAccessFile f = new RandomAccessFile(printerOut(), "r");
		// Reads only the bytes added since offset; the difference is cast to int, so it must stay
		// below the int range.
		byte[] b = new byte[(int) (f.length() - offset)];
		f.seek(offset);
		f.readFully(b);
		f.close();
		return b;
	}

	@Test
	public void logoutGoesBackToTheStartScreen() throws Exception {
		Activity settings = openFromMenu(2);
		ListView other = (ListView) settings.findViewById(R.id.list_other);
		// The logout entry is the last row of the second list.
		int last = other.getCount() - 1;
		other.performItemClick(other.getAdapter().getView(last, null, other), last, last);
		AppHost.answerDialog(null, "确定");
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(InvoicePhoneActivity.class.getName(), home.getComponent().getClassName());
		// The start screen is opened with CLEAR_TOP, and the settings screen itself finishes.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theLogShowsTheOperationsDoneByDay() throws Exception {
		Activity menu = openMenu();
		// the 查询 page, tapped
		menu.findViewById(R.id.invoiceMenu_query).performClick();
		AppHost.idle();
		View page = AppHost.find(menu.findViewById(R.id.menuPage), TextView.class, "查询");
		// The page's label view may not be clickable itself, so this climbs to the first parent
		// that has a click listener.
		while (!page.hasOnClickListeners())
			page = (View) page.getParent();
		page.performClick();
		// Takes the query screen's intent off the started list without opening it; the tap is
		// needed only so that a 发票查询 operation is logged.
		shadowOf(menu).getNextStartedActivity();
		shadowOf(menu).clickMenuItem(2);
		Activity log = open(host.runUntilStart(20000), "操作日志");
		AppHost.idle();
		String shown = AppHost.screen(log);
		// Today in month/day form without leading zeros, matching the bracketed day in each log
		// entry.
		String day = new java.text.SimpleDateFormat("M/d").format(new java.util.Date());
		assertTrue(shown, shown.contains("[" + day + "]") && shown.contains("[管理员]") && shown.contains("[发票查询]"));
	}

	@Test
	public void theUpdateCheckReportsNoNewVersion() throws Exception {
		Activity update = open(openFromMenu(2), "软件升级");
		AppHost.idle();
		assertEquals("当前版本\n1.0", text(update, R.id.factory_info));
		// The check is created before the click, so a toast from opening the screen is not taken
		// for the answer.
		Callable<Boolean> toast = toastShown();
		update.findViewById(R.id.factory_confirm).performClick();
		assertTrue(await(toast));
		assertEquals("当前版本已是最新", ShadowToast.getTextOfLatestToast());
		assertTrue(loaded(update));
	}

	@Test
	public void helpShowsTheBundledPage() throws Exception {
		Activity help = open(openFromMenu(2), "帮助");
		WebView web = (WebView) help.findViewById(R.id.webview_htmlview);
		assertEquals("file:///android_asset/help/Help.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(help.getAssets().open("help/Help.html"));
	}

	@Test
	public void enterpriseInfoStoresTheServersUploadParameters() throws Exception {
		Activity info = open(openFromMenu(2), "企业信息");
		Callable<Boolean> toast = toastShown();
		info.findViewById(R.id.factory_confirm).performClick();
		assertTrue(await(toast));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// The server's answer fills in the upload count and interval, and the interval is also
		// stored in the upload info table.
		assertEquals("5", text(info, R.id.Sczs));
		assertEquals("60", text(info, R.id.Scsjjg));
		assertEquals("60", DbService.getInstance(info.getApplication())
				.loadAllUploadInfoItem().get(0).getScsjjg());
	}

	@Test
	public void theUploadSwitchIsStoredAfterConfirmation() throws Exception {
		Activity info = open(openFromMenu(2), "企业信息");
		CheckBox defaults = (CheckBox) info.findViewById(R.id.usertemp);
		boolean use = InvoiceApp.uploadInfo.getBUse();
		defaults.performClick();
		// Cancelling leaves the stored switch as it was, even though the checkbox stays toggled.
		AppHost.answerDialog(null, "取消");
		assertEquals(use, InvoiceApp.uploadInfo.getBUse());
		assertEquals(!use, defaults.isChecked());
		defaults.performClick();
		AppHost.answerDialog(null, "确定");
		assertEquals(!use, InvoiceApp.uploadInfo.getBUse());
		assertEquals(!use, DbService.getInstance(info.getApplication())
				.loadAllUploadInfoItem().get(0).getBUse());
		List<Intent> sent = shadowOf(info.getApplication()).getBroadcastIntents();
		// The last broadcast sent is the action that starts the upload timer.
		assertEquals("action.intent.crv.start.scTimer", sent.get(sent.size() - 1).getAction());
	}

	static File template(String name, String label) throws Exception {
		// Templates are kept under crvt on external storage. The file written is a minimal GBK
		// template that prints the label followed by the ghmc field.
		File template = new File(Environment.getExternalStorageDirectory(), "crvt/" + name);
		template.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(template);
		out.write(("<Invoice prtLine=\"2\" width=\"420\"><PrintGBK><Item fData=\"" + label
				+ "\"><Data>ghmc</Data></Item></PrintGBK></Invoice>").getBytes("GBK"));
		out.close();
		return template;
	}

	@Test
	public void aChosenAndSavedTemplateIsWhatThePrinterUses() throws Exception {
		// the template the app starts with, and the user's own
		template("auto_beijing_76_152.xml", "默认:");
		// The first template gets the 默认: label and this one 購买方: is replaced by 购买方:, so the
		// printout shows which template was used.
		template("own_template.xml", "购买方:");
		Activity settings = openFromMenu(2);
		// The screen is built with a controller rather than through the host, so the test can
		// later pause, stop and destroy it as leaving the screen would.
		ActivityController<PrintSettings> screen = Robolectric.buildActivity(PrintSettings.class,
				row(settings, "打印设置")).setup();
		PrintSettings print = screen.get();

		assertEquals("auto_beijing_76_152.xml", text(print, R.id.textTemplateName));

		// the own template, picked in the file picker
		print.findViewById(R.id.buttonExport).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(print).getNextStartedActivityForResult();
		Activity picker = host.start(pick.intent);
		final RecyclerView files = (RecyclerView) picker.findViewById(R.id.picker_list);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return files.getAdapter().getItemCount() > 1;
			}
		}));
		// The list is measured and laid out by hand at 480×800, so its rows exist as views and can
		// be found by their text.
		files.measure(0, 0);
		files.layout(0, 0, 480, 800);
		AppHost.find(files, TextView.class, "own_template.xml").performClick();
		// The picker's result code and intent are handed to the print screen as the answer to its
		// request.
		shadowOf(print).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("own_template.xml", text(print, R.id.textTemplateName));

		// used and saved, then the screen is left
		CheckBox use = (CheckBox) print.findViewById(R.id.checkBox1);
		use.performClick();
		// The box starts checked, so two clicks leave it checked.
		use.performClick();
		assertTrue(use.isChecked());
		Callable<Boolean> saved = toastShown();
		print.findViewById(R.id.buttonSettingsSave).performClick();
		assertTrue(await(saved));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy();

		// a test print from the screen opened again
		Activity again = open(settings, "打印设置");
		assertEquals("own_template.xml", text(again, R.id.textTemplateName));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
		// Output is read from the file's current length onward, so only this test print is
		// compared.
		long before = printerOut().exists() ? printerOut().length() : 0;
		shadowOf(again).clickMenuItem(Menu.FIRST);
		AppHost.answerDialog(null, "确定");
		assertTrue(loaded(again));
		String printed = new String(printedSince(before), "GBK");
		// The printout uses the own template's 购买方: label with sample data, and nothing from the
		// default template.
		assertTrue(printed, printed.contains("购买方:测试12345") && !printed.contains("默认:"));
	}

	@Test
	public void aRollSizeChosenOnTheWheelIsSaved() throws Exception {
		Activity print = open(openFromMenu(2), "打印设置");
		print.findViewById(R.id.tv_close_bill).performClick();
		AppHost.idle();
		// the wheel turned two rows on, and let go
		AppHost.turnWheel(2);
		AppHost.answerDialog(null, "确定");
		assertEquals("57mm × 152mm", text(print, R.id.tv_close_bill));
		Callable<Boolean> saved = toastShown();
		print.findViewById(R.id.buttonSettingsSave).performClick();
		assertTrue(await(saved));
		// The saved settings are stored as JSON under printSet and hold the roll size that was
		// chosen.
		assertEquals("57mm × 152mm", new Gson().fromJson(InvoiceApp.loadInform("printSet"), PrintSetItem.class).invoiceRollType);
	}

	@Test
	public void aFeedReachesThePrinter() throws Exception {
		Activity control = openFromMenu(1);
		assertTrue(loaded(control));
		long before = printerOut().exists() ? printerOut().length() : 0;
		final View feed = control.findViewById(R.id.feed_button);
		feed.performClick();
		// A feed sends the ESC/POS command ESC J 30, the bytes 27, 74, 30; back sends ESC j 30,
		// the bytes 27, 106, 30.
		assertArrayEquals(new byte[] { 27, 74, 30 }, printedSince(before));
		control.findViewById(R.id.back_button).performClick();
		assertArrayEquals(new byte[] { 27, 74, 30, 27, 106, 30 }, printedSince(before));

		// held down, the feed repeats in the same steps of 30 until the finger lifts
		final long held = printerOut().length();
		feed.performLongClick();
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// At least two feed commands (six bytes) show that the repeat has started.
				return printedSince(held).length >= 6;
			}
		}));
		feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.sleep(100);
		byte[] repeated = printedSince(held);
		// Every repeat is a whole three-byte command.
		assertEquals(0, repeated.length % 3);
		for (int i = 0; i < repeated.length; i += 3)
			assertArrayEquals(new byte[] { 27, 74, 30 }, Arrays.copyOfRange(repeated, i, i + 3));
		AppHost.sleep(300);
		// No growth over another 300 ms shows the repeat stopped when the finger lifted.
		assertEquals(repeated.length, printedSince(held).length);

		// and so does the back, by the back's step
		final long back = printerOut().length();
		View backButton = control.findViewById(R.id.back_button);
		backButton.performLongClick();
		assertTrue(await(() -> printedSince(back).length >= 3));
		backButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Only the first command is compared, since more may follow before the lift takes effect.
		assertArrayEquals(new byte[] { 27, 106, 30 }, Arrays.copyOf(printedSince(back), 3));
	}
}
