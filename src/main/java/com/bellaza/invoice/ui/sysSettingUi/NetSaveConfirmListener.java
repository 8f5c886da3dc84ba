/*
 * Applies a confirmed network setting change. It first writes the current server, port and access
 * URL as GBK-encoded JSON to StoragePaths.netSetFile. It then puts the new values into
 * InvoiceApp.baseInfo, persists them through DbService and stores them as JSON under the key
 * netSetting. An I/O failure only shows a toast, and the dialog closes either way.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.base.NetSetting;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class NetSaveConfirmListener implements View.OnClickListener {
	final NetSettingClickListener clickListener;
	private final String server;
	private final String port;
	private final String accessUrl;
	private final DialogBuilder dialog;

	NetSaveConfirmListener(NetSettingClickListener listener, String server, String port, String accessUrl, DialogBuilder dlg) {
		clickListener = listener;
		this.server = server;
		this.port = port;
		this.accessUrl = accessUrl;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		File crvDir = new File( StoragePaths.crvDir );
		// Only the last directory level is created; if that fails, createNewFile below throws and
		// the failure toast appears.
		if (!crvDir.exists()) crvDir.mkdir();

		File netSetFile = new File( StoragePaths.netSetFile );
		FileOutputStream fos;
		try {
			if (!netSetFile.exists()) netSetFile.createNewFile();
			// keep the current configuration so it can be restored later
			fos = new FileOutputStream( netSetFile );
			NetSetting netsetting = new NetSetting();
			netsetting.server = InvoiceApp.baseInfo.getServer();
			netsetting.port = InvoiceApp.baseInfo.getPort();
			netsetting.url = InvoiceApp.baseInfo.getAccessUrl();
			Gson gson = new Gson();
			fos.write( gson.toJson( netsetting ).getBytes("GBK") );
			fos.close();

			// The new values are applied only after the old ones are on disk, so if writing
			// throws, baseInfo keeps its old settings.
			InvoiceApp.baseInfo.setServer(server);
			InvoiceApp.baseInfo.setPort(port);
			InvoiceApp.baseInfo.setAccessUrl(accessUrl);
			DbService.getInstance(clickListener.netSettingTab.getApplication()).updateBaseInfo(InvoiceApp.baseInfo);

			// The same NetSetting object is refilled from baseInfo so the stored JSON matches what
			// the setters left there.
			netsetting.server = InvoiceApp.baseInfo.getServer();
			netsetting.port = InvoiceApp.baseInfo.getPort();
			netsetting.url = InvoiceApp.baseInfo.getAccessUrl();
			InvoiceApp.saveInform( "netSetting", gson.toJson( netsetting ) );
			clickListener.netSettingTab.showToast( "保存成功" );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			clickListener.netSettingTab.showToast( "保存失败" );
		} catch (IOException e) {
			e.printStackTrace();
			clickListener.netSettingTab.showToast( "保存失败" );
		}
		dialog.dismiss();
	}
}
