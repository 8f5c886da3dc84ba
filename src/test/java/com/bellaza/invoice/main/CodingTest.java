/*
 * Exercises the customer and product coding screens the way a user reaches them, from the main
 * menu's last page, against the real DbService. loggedIn sets the global InvoiceApp state before
 * each test: invoice type 025, full auth, and two tax rates, 0.17 then 0.03. The tests click
 * buttons, take the intent each click leaves on the shadow, start it through AppHost, and then
 * check toasts, list rows and stored items. The helpers find menu entries and list rows by exact
 * title or name, and give null or -1 when nothing matches.
 */
package com.bellaza.invoice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.TaxRatio;
import com.bellaza.invoice.ui.base.AuthFlags;
import com.bellaza.invoice.ui.sysSettingUi.ProductEncodingSetTab;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Customer and product coding, each job from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class CodingTest {
	/**
	 * Starts every screen these tests open, including intents read back from
	 * shadowOf(...).getNextStartedActivity().
	 */
	AppHost host = new AppHost();
	Application app;
	DbService db;

	@Before
	public void loggedIn() {
		app = RuntimeEnvironment.getApplication();
		InvoiceApp.initBaseInfo(app);
		// Type 025 hides the seller entry; theSellerInfoEntryIsOnlyForElectronicInvoices switches
		// to 026 partway through.
		InvoiceApp.baseInfo.setInvoiceType("025");
		InvoiceApp.bTaxInit = false;
		InvoiceApp.bNeedSetCa = false;
		InvoiceApp.bPaperOut = false;
		InvoiceApp.curAuth.parseAuthString(AuthFlags.FULL_AUTH);
		InvoiceApp.initConsumerList(app);
		InvoiceApp.initProduct(app);
		// the rates the tax device gives at the start
		InvoiceApp.listRatio = new ArrayList<TaxRatio>();
		// Order matters: aProductEditedKeepsItsTaxCode expects 0.17, the first of these rates, on
		// a product saved without one.
		for (String rate : new String[] { "0.17", "0.03" }) {
			TaxRatio ratio = new TaxRatio();
			ratio.setRatio(rate);
			InvoiceApp.listRatio.add(ratio);
		}
		db = DbService.getInstance(app);
	}

	@Test
	public void aCustomerAddedIsFoundByItsInitialsAndDeleted() throws Exception {
		Activity tab = openFromMenu(R.id.menu_kehu);
		tab.findViewById(R.id.tab_add_encord).performClick();
		// The click only leaves an intent on the shadow; host.start has to launch it to get the
		// editor.
		Activity edit = host.start(shadowOf(tab).getNextStartedActivity());
		((EditText) edit.findViewById(R.id.name)).setText("王小明");
		((EditText) edit.findViewById(R.id.taxid)).setText("91110000000000001X");
		edit.findViewById(R.id.positiveButton).performClick();
		AppHost.idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		((EditText) tab.findViewById(R.id.encord_filter_edit)).setText("wxm");
		final ListView list = (ListView) tab.findViewById(R.id.consumerSearchList);
		// The filter matches by initials, so wxm finds 王小明. The count is polled rather than read
		// once.
		assertTrue(AppHost.runUntil(() -> list.getCount() == 1, 10000));
		assertEquals("王小明", ((ConsumerItem) list.getItemAtPosition(0)).getName());

		// Tapping row 0 opens that customer's editor again, showing the stored tax id.
		list.performItemClick(null, 0, 0);
		Activity again = host.start(shadowOf(tab).getNextStartedActivity());
		assertEquals("91110000000000001X", ((EditText) again.findViewById(R.id.taxid)).getText().toString());
		again.findViewById(R.id.removeButton).performClick();
		AppHost.idle();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		// The list is still filtered by wxm, so it is empty once the only match is removed.
		assertEquals(0, list.getCount());
		for (ConsumerItem c : db.loadAllConsumerItem())
			assertFalse(c.getName().equals("王小明"));
	}

	@Test
	public void theSellerInfoEntryIsOnlyForElectronicInvoices() {
		Activity tab = openFromMenu(R.id.menu_kehu);
		// With type 025 the options menu is not shown at all. Under 026 it is shown and holds the
		// 销方信息 entry.
		assertFalse(tab.onCreateOptionsMenu(new RoboMenu(tab)));

		InvoiceApp.baseInfo.setInvoiceType("026");
		Menu menu = new RoboMenu(tab);
		assertTrue(tab.onCreateOptionsMenu(menu));
		tab.onOptionsItemSelected(item(menu, "销方信息"));
		AppHost.idle();
		// The address field proves that the seller info dialog, and not some other dialog, is
		// showing.
		assertNotNull(AppHost.dialog().findViewById(R.id.edt_addr));
	}

	@Test
	public void aProductEditedKeepsItsTaxCode() {
		Activity tab = openFromMenu(R.id.menu_shangpin);
		tab.findViewById(R.id.buttonSettingProdAdd).performClick();
		Activity edit = host.start(shadowOf(tab).getNextStartedActivity());
		((EditText) edit.findViewById(R.id.name)).setText("绿茶");
		((EditText) edit.findViewById(R.id.taxCode)).setText("1030201");
		((EditText) edit.findViewById(R.id.remark)).setText("盒");
		((EditText) edit.findViewById(R.id.price)).setText("10");
		edit.findViewById(R.id.positiveButton).performClick();
		AppHost.idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) tab.findViewById(R.id.productList);
		// The stored name carries the tax code in brackets, so the lookup uses 绿茶(1030201) and not
		// 绿茶.
		int row = rowOf(list, "绿茶(1030201)");
		list.performItemClick(null, row, row);
		Activity again = host.start(shadowOf(tab).getNextStartedActivity());
		assertEquals("绿茶", ((EditText) again.findViewById(R.id.name)).getText().toString());
		assertEquals("1030201", ((EditText) again.findViewById(R.id.taxCode)).getText().toString());
		((EditText) again.findViewById(R.id.price)).setText("12");
		again.findViewById(R.id.positiveButton).performClick();
		AppHost.idle();

		// The row is looked up again after the save, rather than reusing the earlier index.
		ProductItem saved = (ProductItem) list.getItemAtPosition(rowOf(list, "绿茶(1030201)"));
		assertEquals(12.0, saved.getPrice(), 0);
		assertEquals("盒", saved.getUnit());
		assertEquals("0.17", saved.getTaxRatio());
	}

	@Test
	public void aProductPickedForAnInvoiceLineIsReturned() {
		// The product is written straight to the database, so initProduct reloads the app's list
		// for the tab to show it.
		db.saveProduct(new ProductItem(null, "K", "KAFEI", "kf", "咖啡", "杯", 25, 0, "0.03"));
		InvoiceApp.initProduct(app);
		// the item editor's "<从本机常用商品库中选取>" opens the list this way
		Activity tab = host.start(new Intent(app, ProductEncodingSetTab.class).putExtra("SELECT", true));
		ListView list = (ListView) tab.findViewById(R.id.productList);
		int row = rowOf(list, "咖啡");
		list.performItemClick(null, row, row);
		assertTrue(tab.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tab).getResultCode());
		// The picked item comes back as JSON under ITEM, and Gson rebuilds it so its fields can be
		// checked.
		ProductItem picked = new Gson().fromJson(shadowOf(tab).getResultIntent().getStringExtra("ITEM"), ProductItem.class);
		assertEquals("咖啡", picked.getName());
		assertEquals(25.0, picked.getPrice(), 0);
	}

	@Test
	public void productsExportedAndImportedAreTheSame() throws Exception {
		File usb = new File("/mnt/usb_storage/");
		usb.mkdirs();
		// This is the export and import file; it is deleted at the end.
		File csv = new File(usb, "cv/project/product.csv");
		db.saveProduct(new ProductItem(null, "M", "MIANBAO", "mb", "面包(1030101)", "个", 3.5, 2, "0.17"));
		db.saveProduct(new ProductItem(null, "N", "NIUNAI", "nn", "牛奶", "瓶", 6, 0, "0.03"));
		InvoiceApp.initProduct(app);
		Activity tab = openFromMenu(R.id.menu_shangpin);
		ListView list = (ListView) tab.findViewById(R.id.productList);
		// Captured before export. rows sorts its output, so a change in row order after the import
		// cannot fail the comparison.
		List<String> before = rows(list);

		Menu menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		// a folder stands where the file goes: nothing is written, and the toast says so
		File inTheWay = new File(csv, "x");
		// mkdirs on csv/x turns product.csv itself into a directory, which blocks the export.
		inTheWay.mkdirs();
		tab.onOptionsItemSelected(item(menu, "导出数据"));
		assertTrue(AppHost.runUntil(() -> "导出失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The child goes first: File.delete removes only empty directories, so csv.delete succeeds
		// after it.
		inTheWay.delete();
		csv.delete();
		tab.onOptionsItemSelected(item(menu, "导出数据"));
		assertTrue(AppHost.runUntil(() -> "导出完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(csv.exists());
		// The list is emptied, so a match at the end can only come from the import.
		tab.onOptionsItemSelected(item(menu, "清空数据"));
		assertTrue(AppHost.runUntil(() -> "数据已清空".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, list.getCount());
		tab.onOptionsItemSelected(item(menu, "导入数据"));
		assertTrue(AppHost.runUntil(() -> "导入完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before, rows(list));
		csv.delete();
	}

	/** The main menu's last page, then one of its entries. */
	Activity openFromMenu(int entry) {
		// The entry ids sit behind invoiceMenu_more; idle lets the page change settle before the
		// entry is found and clicked.
		Activity menu = host.start(new Intent(app, InvoiceMenu.class));
		menu.findViewById(R.id.invoiceMenu_more).performClick();
		AppHost.idle();
		menu.findViewById(entry).performClick();
		return host.start(shadowOf(menu).getNextStartedActivity());
	}

	/**
	 * Compares the whole title exactly; returns null when no entry matches.
	 */
	static MenuItem item(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString()))
				return menu.getItem(i);
		}
		return null;
	}

	/**
	 * The name must equal the row's stored name exactly; returns -1 when no row has it.
	 */
	static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((ProductItem) list.getItemAtPosition(i)).getName()))
				return i;
		}
		return -1;
	}

	/** name, price and rate of each row, sorted */
	static List<String> rows(ListView list) {
		// Each row becomes name, price and rate joined by spaces; for example the 牛奶 product saved
		// at price 6 gives "牛奶 6.0 0.03", since the double price prints with a decimal point.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ProductItem p = (ProductItem) list.getItemAtPosition(i);
			rows.add(p.getName() + " " + p.getPrice() + " " + p.getTaxRatio());
		}
		Collections.sort(rows);
		return rows;
	}
}
