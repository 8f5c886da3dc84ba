/*
 * Edits the server host, port and access URL held in InvoiceApp.baseInfo. Server hosts
 * autocomplete from a list chosen by tax region code, the restore button reloads the last saved
 * settings from a file, and the "测试连接" action runs NetTestTask on the app thread pool. initView
 * calls bindViews before bindListeners, so prefilling the fields happens before NetUrlWatcher is
 * attached.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Build;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.TaxRegionCodes;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.ui.base.NetSetting;
import com.bellaza.invoice.ui.view.NetAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

//设置网络地址
public class NetSettingTab extends BaseBackActivity {

	private Button saveButton = null;
	private Button restoreButton = null;
	EditText urlEdit;
	EditText portEdit;
	NetAutoCompleteTextView serverEdit;
	String tip = "";
	Handler handler10;
	List<String> hostList;
	AdapterView.OnItemClickListener itemClickListener;

	public NetSettingTab() {
		super();
		// Both are made here so itemClickListener already exists when bindViews hands it to the
		// autocomplete view.
		handler10 = new Handler(new NetHandler(this));
		itemClickListener = new NetPresetItemClickListener(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.tab_url_set);
		contentResolver = super.getBaseContext().getContentResolver();
		bindViews();
		initEmpty();
		bindListeners();
		initSpare();
		
	}
	
	@Override
	protected void initData() {
		onResumeData();
	}

	private void onResumeData() {

	}

	private void initSpare() {

	}

	String pendingUrl = "";

	private void bindListeners() {
		// One listener instance serves both the save and restore buttons.
		NetSettingClickListener clickListener = new NetSettingClickListener(this);
		restoreButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);

		NetUrlWatcher watcher = new NetUrlWatcher(this);
		serverEdit.addTextChangedListener(watcher);
	}

	private void initEmpty() {

	}

	private void bindViews() {
		saveButton = (Button) findViewById(R.id.btn_net_setting_save);
		restoreButton = (Button) findViewById(R.id.btn_net_setting_restore);
		urlEdit = (EditText) findViewById(R.id.url_edit_set);
		portEdit = (EditText) findViewById(R.id.port_edit_set);
		serverEdit = (NetAutoCompleteTextView) findViewById(R.id.server_edit_set);
		// Fields start from the values currently held in baseInfo.
		urlEdit.setText(InvoiceApp.baseInfo.getAccessUrl());
		portEdit.setText(InvoiceApp.baseInfo.getPort());
		serverEdit.setText(InvoiceApp.baseInfo.getServer());
		String regionCode = InvoiceConstants.taxAuthorityCode;
		// Only a region code longer than six characters yields suggestions; otherwise the list is
		// empty and autocomplete offers nothing.
		if (regionCode.length() > 6) {
			this.hostList = TaxRegionCodes.getHostListByRegionCode(regionCode);
		} else {
			this.hostList = new ArrayList<String>();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.autocompletetextview_item, hostList);
		this.serverEdit.setAdapter(adapter);
		// Suggestions appear after a single typed character.
		this.serverEdit.setThreshold(1);

		this.serverEdit.setOnItemClickListener(this.itemClickListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, 1, "测试连接");
		if (Build.VERSION.SDK_INT >= 14) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Id 1 is Menu.FIRST, the "测试连接" item.
		case 1:
			boolean onlyData = InvoiceApp.bOnlyUi;
			if (!InvoiceApp.netState) {
				this.showToast("当前无网络连接");
				break;
			}
			// The dialog cannot be cancelled while NetTestTask runs on the pool.
			this.showLoadingDialog(this, "测试SSL连接中...", false, false);
			NetTestTask test = new NetTestTask(this);
			InvoiceApp.catcheThreadPool.execute(test);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the JSON file at StoragePaths.netSetFile as GBK text, maps it to NetSetting, writes
	 * server, port and URL into baseInfo, saves them through DbService and under "netSetting",
	 * then refreshes the fields. A missing file gives a toast; read errors are only printed, with
	 * no toast.
	 */
	void restoreConfig() {
		java.io.File commonFile = new java.io.File(
				com.bellaza.storage.StoragePaths.netSetFile);
		if (!commonFile.exists()) {
			this.showToast("末次配置不存在");
		} else {
			java.io.FileInputStream fis = null;
			com.google.gson.Gson gson = new com.google.gson.Gson();
			try {
				fis = new java.io.FileInputStream(commonFile);
				// The whole file is read into one buffer sized from its length.
				int len = (int) commonFile.length();
				byte[] bytes = new byte[len];
				fis.read(bytes);
				String content = new String(bytes, "gbk");
				NetSetting obj = (NetSetting) gson.fromJson(content,
						NetSetting.class);

				InvoiceApp.baseInfo.setServer(obj.server);
				InvoiceApp.baseInfo.setPort(obj.port);
				InvoiceApp.baseInfo.setAccessUrl(obj.url);
				DbService.getInstance(this.getApplication()).updateBaseInfo(
						InvoiceApp.baseInfo);
				// The raw JSON text is stored as well as the parsed fields.
				InvoiceApp.saveInform("netSetting", content);

				// The watcher is attached by now, so this setText also triggers NetUrlWatcher.
				this.serverEdit.setText(obj.server);
				this.portEdit.setText(obj.port);
				this.urlEdit.setText(obj.url);
				this.showToast("恢复成功");
			} catch (java.io.FileNotFoundException e) {
				e.printStackTrace();
			} catch (java.io.IOException e1) {
				e1.printStackTrace();
			} finally {
				// The stream is closed whether parsing succeeded or failed.
				if (fis != null) {
					try {
						fis.close();
					} catch (java.io.IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}
}
