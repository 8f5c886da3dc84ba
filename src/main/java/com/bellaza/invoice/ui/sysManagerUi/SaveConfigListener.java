/*
 * Handler for the Confirm button of the save-settings dialog; it carries the server, port and
 * access URL that ServiceConfigClickListener has already checked. On click it first backs up the
 * settings currently in InvoiceApp.baseInfo to the network-settings file as GBK-encoded JSON. It
 * then copies the new values into baseInfo, persists baseInfo through DbService, and stores the
 * new values as JSON under the "netSetting" key.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveConfigListener implements View.OnClickListener {


    final ServiceConfigClickListener owner;
    private final String server;
    private final String port;
    private final String accessUrl;
    private final DialogBuilder dialog;

    SaveConfigListener(final ServiceConfigClickListener owner,
                       final String server, final String port, final String accessUrl,
                       final DialogBuilder dialogBuilder)
    {
        this.owner = owner;
        this.server = server;
        this.port = port;
        this.accessUrl = accessUrl;
        this.dialog = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        File crvDir = new File(StoragePaths.crvDir);
        // Create the storage directory first so the settings file can be created inside it; mkdir
        // creates only the last level of the path.
        if (!crvDir.exists())
            crvDir.mkdir();
        File netset = new File(StoragePaths.netSetFile);
        try {
            if (!netset.exists()) {
                netset.createNewFile();
            }
            // Opening the stream truncates the file, so each save keeps only the settings that
            // were in effect just before that save.
            FileOutputStream out = new FileOutputStream(netset);
            ServiceConfigJson lastOne = new ServiceConfigJson(owner.activity);
            // The backup takes the values still in baseInfo, not the new ones, because the new
            // values are applied only after the file is written.
            lastOne.server = InvoiceApp.baseInfo.getServer();
            lastOne.port = InvoiceApp.baseInfo.getPort();
            lastOne.accessUrl = InvoiceApp.baseInfo.getAccessUrl();
            String json = new Gson().toJson(lastOne);
            out.write(json.getBytes("GBK"));
            out.close();

            // 设置好以后更新相关服务配置信息
            InvoiceApp.baseInfo.setServer(server);
            InvoiceApp.baseInfo.setPort(port);
            InvoiceApp.baseInfo.setAccessUrl(accessUrl);
            DbService dbService = DbService.getInstance(owner.activity.getApplication());
            dbService.updateBaseInfo(InvoiceApp.baseInfo);
            // initBaseInfo re-applies the "netSetting" store at every start, as in NetSettingTab.
            lastOne.server = server;
            lastOne.port = port;
            lastOne.accessUrl = accessUrl;
            InvoiceApp.saveInform("netSetting", new Gson().toJson(lastOne));
            owner.activity.showToast("保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}
