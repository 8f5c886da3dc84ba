/*
 * Shows and manages the product list. products holds a copy of the shared
 * InvoiceApp.listProductData, is displayed by ProductListAdapter and is narrowed by the search box
 * and a letter side bar. A receiver registered for "saveproduct" broadcasts is set up in initView
 * and removed in onDestroy. Tapping an item either returns it as JSON to the caller, when started
 * with SELECT true, or opens EditProductActivity to edit it; the add button opens that activity
 * for a new product. The options menu runs CSV import, CSV export or a clear on
 * InvoiceApp.catcheThreadPool behind a loading dialog, and each worker method ends by messaging
 * handler13, whose ProductHandlerCallback runs on the UI thread.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.adapter.ProductListAdapter;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.print.PinyinUtil;
import com.bellaza.invoice.print.StorageUtil;
import com.bellaza.invoice.ui.base.InvoiceLineItem;
import com.bellaza.invoice.ui.invoiceUi.EditProductActivity;
import com.bellaza.invoice.ui.view.SideBar;
import com.bellaza.invoice.util.ClearEditText;
import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ProductEncodingSetTab extends BaseBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button addButton;
	ListView productList;
	private ClearEditText searchEdit;
	ProductListAdapter productAdapter;
	private SideBar letterBar;
	private TextView letterHint;
	ProductSaveReceiver productSavedReceiver;
	/**
	 * The adapter's backing list, so it is changed in place (clear and addAll) instead of being
	 * reassigned; exportCsv writes whatever it holds, which may be a filtered subset.
	 */
	public List<ProductItem> products = new ArrayList<ProductItem>();
	/**
	 * -1 means no row is being edited; it is set to the tapped row before editing, and reset by
	 * the add button.
	 */
	int selectedPosition = -1;
	DbService dbService=DbService.getInstance(getApplication());
	private boolean selectMode = false;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (null != intent) {
			selectMode = intent.getBooleanExtra("SELECT",
					false);
		}
		// Filled before the adapter is created, so the list first shows every product.
		products.addAll(InvoiceApp.listProductData);

		setContentView(R.layout.settingprodencodes);

		contentResolver = getBaseContext().getContentResolver();

		productList = (ListView) findViewById(R.id.productList);
		productAdapter = new ProductListAdapter(this, products);

		productList.setAdapter(productAdapter);
		addButton = (Button) findViewById(R.id.buttonSettingProdAdd);
		addButton.setOnClickListener(this);
		searchEdit = (ClearEditText) findViewById(R.id.editTextSetProdSearch);

		productSavedReceiver = new ProductSaveReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"saveproduct");
		// Must stay paired with unregisterReceiver in onDestroy.
		this.registerReceiver(productSavedReceiver, intentFilter);

		productList.setOnItemClickListener(this);
		productList.setSelected(true);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		letterBar=(SideBar)findViewById(R.id.sideBar);
		letterHint=(TextView)findViewById(R.id.tvLetterHint);
		letterBar.setTextView(letterHint);
		letterBar.setOnTouchingLetterChangedListener(new SectionSelectListener(this));
	}

	final void filterProducts(String text) {
		// Empty search text restores the full shared list synchronously; any other text is passed
		// to a ProductSearchTask.
		if (TextUtils.isEmpty(text)) {
			products.clear();
			products.addAll(InvoiceApp.listProductData);
			productAdapter.notifyDataSetChanged();
		} else {
			new ProductSearchTask(this).execute(text);
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(this, EditProductActivity.class);
		intent.putExtra("isEdit", false);
		intent.putExtra("isProduct", true);
		selectedPosition = -1;
		startActivity(intent);
	}

	// Forces the overflow menu to show even on devices with a hardware menu key
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration viewConfig = ViewConfiguration.get(this);
			// The private field is reached by reflection; any failure is caught and logged,
			// leaving the menu-key setting unchanged.
			Field f = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (null != f) {
				f.setAccessible(true);
				f.setBoolean(viewConfig, false);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disablePermanentMenuKey();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Item ids 1, 2 and 3 are the values the switch in onOptionsItemSelected matches.
		menu.add(1, 1, 1, "导入数据");
		menu.add(1, 2, 1, "导出数据");
		menu.add(1, 3, 1, "清空数据");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3: // clear
			showLoadingDialog(this, "正在清除数据", true, false);
			InvoiceApp.catcheThreadPool.execute(new RefreshProductRunnable(this));
			break;
		case 1: // import
			if (!StorageUtil.isUsbAvailable()) {
				showToast("请插入U盘");
			} else {
				// Import needs a mounted USB drive and an existing product.csv; the project
				// directory is created first if it is missing.
				File projectDir = new File("/mnt/usb_storage/cv/project/");
				if (!projectDir.exists()) {
					projectDir.mkdirs();
				}
				if (!new File("/mnt/usb_storage/cv/project/product.csv").exists()) {
					showToast("无备份文件存在");
				} else {
					showLoadingDialog(this, "正在导入", true, false);
					InvoiceApp.catcheThreadPool
							.execute(new ImportProductRunnable(this));
				}
				
			}
			break;
		case 2: // export
			if (!StorageUtil.isUsbAvailable()) {
				showToast("请插入U盘");
			} else {
				File projectDir = new File("/mnt/usb_storage/cv/project/");
				if (!projectDir.exists()) {
					projectDir.mkdirs();
				}
				File file = new File("/mnt/usb_storage/cv/project/product.csv");
				// An old export is deleted first, so the new file starts empty.
				if (file.exists()) {
					file.delete();
				}
				showLoadingDialog(this, "正在导出", true, false);
				InvoiceApp.catcheThreadPool.execute(new ExportProductRunnable(
						this));
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Message codes handler13 receives: 0 after import, 1 after export, 2 after clear.
	 */
	private final int msgImportDone = 0;
	private final int msgExportDone = 1;
	private final int msgClearDone = 2;
	private boolean cancelled = false;

	final void importCsv(String path) {
			try {
				// Reads a GBK-encoded file with a header row and fetches columns by header name,
				// so column order in the file does not matter.
				CsvReader reader = new CsvReader(path, ',', Charset.forName("GBK"));
				reader.readHeaders();
				while (reader.readRecord() && !cancelled) {
					String cvsval[] = new String[3];
					cvsval[0] = reader.get("名称");
					cvsval[1] = reader.get("单价");
					cvsval[2] = reader.get("税率");
					LogUtil.logLong("readRecord:" + cvsval[0] + " " + cvsval[1]
							+ " " + cvsval[2]);
					// A row with any missing or empty column is skipped.
					if (cvsval[0] == null || cvsval[1] == null
							|| cvsval[2] == null || cvsval[0].equals("")
							|| cvsval[1].equals("") || cvsval[2].equals("")) {
					} else {
						double price = Double.parseDouble(cvsval[1]);
						java.text.DecimalFormat myformat = new java.text.DecimalFormat(
								"########0.00");
						myformat.setGroupingUsed(false);
						double taxRatio = Double.valueOf(cvsval[2]);
						cvsval[2] = myformat.format(taxRatio);

						String pinyin = PinyinUtil.toPinyin(cvsval[0]);

						// The first pinyin character, uppercased, becomes the product's letter for
						// the side bar, e.g. pinyin "pingguo" gives "P".
						ProductItem product = new ProductItem(null, pinyin
								.substring(0, 1).toUpperCase(),
								pinyin.toUpperCase(), PinyinUtil.toShortPinyin(cvsval[0]),cvsval[0]
								, "", price, 0, cvsval[2]);
						dbService.saveProduct(product);
					}
				}
				
				// After saving, InvoiceApp.listProductData is reloaded; the handler refills
				// products from it on the UI thread.
				InvoiceApp.initProduct(getApplication());
				reader.close();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// In finally, so the UI thread is told the import ended even after a failure.
				handler13.sendEmptyMessage(msgImportDone);
			}
	}

	/**
	 * Writes a header row and then one row per entry in products, which is the displayed, possibly
	 * filtered list. It uses the same GBK encoding that importCsv expects. The writer is closed
	 * and done is posted even on failure, with arg1 1.
	 */
	final void exportCsv(String path) {
				CsvWriter writer = new CsvWriter(path, ',', Charset.forName("GBK"));
				String record[] = new String[3];
				record[0] = "名称";
				record[1] = "单价";
				record[2] = "税率";
				int failed = 0;
				try {
					writer.writeRecord(record);
					for (ProductItem prod : products) {
						record[0] = prod.getName();
						record[1] = prod.getPrice() + "";
						record[2] = prod.getTaxRatio();
						writer.writeRecord(record);
					}
				} catch (IOException e) {
					e.printStackTrace();
					failed = 1;
				} finally {
					writer.close();
					handler13.sendMessage(handler13.obtainMessage(msgExportDone, failed, 0));
				}
	}

	/**
	 * Empties the database and the shared list; the handler empties the displayed list.
	 */
	final void clearAllProducts() {
		dbService.deleteAllProduct();
		InvoiceApp.listProductData.clear();
		handler13.sendEmptyMessage(msgClearDone);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from pool
	 * threads are handled on the UI thread.
	 */
	private Handler handler13 = new Handler(new ProductHandlerCallback(this));

	@Override
	protected void onResume() {
		super.onResume();
		searchEdit.clearFocus();
		// On each resume the search box loses focus and the keyboard is hidden.
		InvoiceApp.hideInput(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(productSavedReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taken from the adapter, so the position refers to the displayed, possibly filtered list.
		ProductItem item = (ProductItem) arg0.getItemAtPosition(arg2);
		if (selectMode) {
			Intent data = new Intent();
			Gson gson = new Gson();
			// Select mode returns the whole product as JSON under "ITEM" and closes.
			data.putExtra("ITEM", gson.toJson(item));
			setResult(RESULT_OK, data);
			finish();
		} else {
			selectedPosition = arg2;
			Intent intent = new Intent(this, EditProductActivity.class);
			InvoiceLineItem invoiceItem = new InvoiceLineItem(item);
			int standards;
			// A positive standards splits the stored name: the text before it is the product name,
			// and the text between it and the last character is the tax code. For example,
			// "Apple(1010)" with 5 gives "Apple" and "1010". A null value counts as 0.
			if (item.getStandards() != null) {
				standards = item.getStandards();
			} else {
				standards = 0;
			}

			if (standards > 0) {
				invoiceItem.setProductName(item.getName().substring(0,
						standards));
				invoiceItem.setTaxCode(item.getName().substring(
						standards + 1, item.getName().length() - 1));
			} else {
				invoiceItem.setProductName(item.getName());
				invoiceItem.setTaxCode("");
			}

			// Price, tax ratio and unit are carried in the amount, discount and remark fields of
			// the line item passed to the editor.
			invoiceItem.setAmount(item.getPrice() + "");
			invoiceItem.setDiscount(item.getTaxRatio());
			invoiceItem.setRemark(item.getUnit());

			Gson gson = new Gson();
			intent.putExtra("isEdit", true);
			intent.putExtra("isProduct", true);
			intent.putExtra("invoiceItem",
					gson.toJson(invoiceItem));
			startActivity(intent);
		}

	}
}
