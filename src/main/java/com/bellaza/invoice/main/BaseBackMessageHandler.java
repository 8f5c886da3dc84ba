/*
 * Runs UI-thread work requested by background tasks: message 4, sent by PaperInCheckTask after it
 * loads failed invoices into the activity, shows the paper dialog for them.
 */
package com.bellaza.invoice.main;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.print.InvoicePrintHelper;

/**
 * 消息处理
 */
class BaseBackMessageHandler implements Handler.Callback {
    final BaseBackActivity activity;
    BaseBackMessageHandler(BaseBackActivity baseBackActivity) {
        this.activity = baseBackActivity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                InvoicePrintHelper.checkAndShowPaperDialog(activity,
                        activity.getApplication(), activity.invoices,
                        activity.handler);
                break;
            default:
                break;



        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }


}
