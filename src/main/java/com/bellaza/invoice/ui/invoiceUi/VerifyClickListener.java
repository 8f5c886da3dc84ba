package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

/**
 * Runs the SMS permission check again, as onCreate does, while issuing is not yet verified.
 */
class VerifyClickListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    VerifyClickListener(InvoiceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!InvoiceIssueActivity.bSmsVerified) {
            activity.showLoadingDialog(activity, "校验开票权限...", false, false);
            InvoiceApp.catcheThreadPool.execute(new InvoiceSyncRunnable(activity));
        }
    }
}
