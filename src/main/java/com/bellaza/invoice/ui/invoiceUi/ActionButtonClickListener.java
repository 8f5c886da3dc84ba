/*
 * Chooses one action for the InvoiceQueryResult action button from the activity's state:
 * isProInvoice takes precedence over every filterMode, and in modes 2, 6 and 8 the action runs
 * only when that mode's counter is above zero, so a click with nothing pending does nothing.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.scanner.CaptureActivity;

class ActionButtonClickListener implements View.OnClickListener {
    final InvoiceQueryResult activity;

    @Override
    public void onClick(View view) {
        if (activity.isProInvoice) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 0);
        } else if (activity.filterMode == 1)
            activity.runBackgroundTask();
        else if (activity.filterMode == 2) {
            if (activity.notUploadedCount > 0)
                activity.uploadInvoices();
        } else if (activity.filterMode == 6) {
            if (activity.signFailedCount > 0)
                activity.resignFailed();
        } else if (activity.filterMode == 8 && activity.verifyErrorCount > 0) {
            // Only the dialog text depends on netState; ScAllTask is queued on the shared pool
            // either way, and its code 10 triggers a new query.
            if (!InvoiceApp.netState)
                activity.showLoadingDialog(activity, "正在对验签失败发票作废,当前无网络无法上传", true, false);
            else
                activity.showLoadingDialog(activity, "正在对验签失败发票作废并上传...", true, false);
            InvoiceApp.catcheThreadPool.execute(new ScAllTask(this));
        }
    }

    ActionButtonClickListener(InvoiceQueryResult result) {
        activity = result;
    }
}
