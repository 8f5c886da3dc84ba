/*
 * Confirm handler for the same code-entry dialog. It copies the trimmed text of the given EditText
 * into the activity's smsCode, clears the static bVerifyDone flag and closes the dialog, without
 * posting a message.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ReceiptInputConfirmListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;
    private final EditText input;
    private final DialogBuilder dialog;

    ReceiptInputConfirmListener(InvoiceIssueActivity invoiceIssueActivity, EditText input, DialogBuilder dialog) {
        this.activity = invoiceIssueActivity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.smsCode = input.getText().toString().trim();
        InvoiceIssueActivity.bVerifyDone = false;
        dialog.dismiss();
    }
}
