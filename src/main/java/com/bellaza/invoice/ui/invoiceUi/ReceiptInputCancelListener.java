/*
 * Cancel handler for the dialog on InvoiceIssueActivity where a code is typed; it closes the
 * dialog and leaves the activity's pending state for its handler to act on.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ReceiptInputCancelListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;
    private final DialogBuilder dialog;

    ReceiptInputCancelListener(InvoiceIssueActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel empties smsCode and sets bPending before posting message 7 to handler6.
        dialog.dismiss();
        activity.bPending = true;
        activity.smsCode = "";
        activity.handler6.sendEmptyMessage(7);
    }
}
