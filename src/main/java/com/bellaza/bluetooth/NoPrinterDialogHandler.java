/*
 * Shows the no-printer dialog for any message it receives, ignoring msg.what; its OK button closes
 * the activity through DismissFinishListener. Returning false lets the Handler's own handleMessage
 * run as well.
 */
package com.bellaza.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.ui.view.DialogBuilder;

class NoPrinterDialogHandler implements Handler.Callback {

    final BluDiscoveryActivity activity;

    NoPrinterDialogHandler(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setTitle("扫描打印设备");
        dialog.setMessage("打印设备不存在");
        dialog.setPositiveButton("确定", new DismissFinishListener(this, dialog));
        dialog.show();

        return false;
    }
}
