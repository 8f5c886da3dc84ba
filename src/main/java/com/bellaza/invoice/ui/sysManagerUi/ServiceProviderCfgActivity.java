/*
 * Screen for the server, port and access URL settings. initView finds the three fields and fills
 * them from InvoiceApp.baseInfo, then attaches one ServiceConfigClickListener to both the save and
 * restore buttons. restoreConfig reloads the last saved settings from a file and writes them to
 * baseInfo, the database and the fields.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.Button;
import android.widget.EditText;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ServiceProviderCfgActivity extends BaseBackActivity {
	
	private Button restoreButton = null;
	private Button submitButton = null;
	EditText serverEdit, portEdit, accessUrlEdit;
	
	private void bindListeners() {
		// A single listener instance handles both buttons.
		ServiceConfigClickListener clickListener = new ServiceConfigClickListener(this);
		restoreButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
	}

	private void findViews() {

		submitButton = (Button) this.findViewById(R.id.service_config_save);
		restoreButton = (Button) this.findViewById(R.id.service_config_restore);
		accessUrlEdit = (EditText)findViewById(R.id.accessUrl);
		portEdit = (EditText)findViewById(R.id.port);
		serverEdit = (EditText)findViewById(R.id.server);
		// Reads baseInfo directly, so it must already be loaded when initView runs.
		accessUrlEdit.setText(InvoiceApp.baseInfo.getAccessUrl());
		portEdit.setText(InvoiceApp.baseInfo.getPort());
		serverEdit.setText(InvoiceApp.baseInfo.getServer());
		
	}

	private void setupExtras() {
	}


	private void setupTitle() {
	}

	private void loadSettings() {
	}

	/**
	 * Reads netSetFile as GBK-encoded JSON, copies server, port and accessUrl into baseInfo,
	 * persists it (database and the "netSetting" store), then refreshes the fields. If the file
	 * is missing, it shows a toast and changes nothing.
	 */
	void restoreConfig()
	{

		File f = new File(StoragePaths.netSetFile);
		if(!f.exists())
		{
			showToast("末次配置不存在");
			return;
		}
		FileInputStream in = null;
		try {
			Gson gson = new Gson();
			in = new FileInputStream(f);			
			// The buffer is sized to the file length cast to int.
			byte[]buffer = new byte[(int)f.length()];
			in.read(buffer);
			// The bytes are decoded as GBK both for parsing and for saveInform, so both see the
			// same text.
			ServiceConfigJson obj = gson.fromJson(new String(buffer, "gbk"), ServiceConfigJson.class);
			InvoiceApp.baseInfo.setServer(obj.server);
			InvoiceApp.baseInfo.setPort(obj.port);
			InvoiceApp.baseInfo.setAccessUrl(obj.accessUrl);
			DbService dbService = DbService.getInstance(getApplication());
			// baseInfo is written to the database before the fields are refreshed.
			dbService.updateBaseInfo(InvoiceApp.baseInfo);
			InvoiceApp.saveInform("netSetting", new String(buffer, "gbk"));
			
			
			serverEdit.setText(obj.server);
			portEdit.setText(obj.port);
			accessUrlEdit.setText(obj.accessUrl);
			
			this.showToast("恢复成功");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including when reading throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	protected void initData() {
		loadSettings();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_config);
		contentResolver = getBaseContext().getContentResolver();
		findViews();
		setupTitle();
		bindListeners();
		setupExtras();
	}
}
