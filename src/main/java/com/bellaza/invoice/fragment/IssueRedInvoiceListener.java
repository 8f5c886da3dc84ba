package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.google.gson.Gson;

/**
 * Opens InvoiceIssueActivity with request code 1000, passing the found invoice as JSON under
 * "fpxx" and the remaining amount under "hzje", then dismisses the dialog.
 */
class IssueRedInvoiceListener implements View.OnClickListener {
    final ContentMessageCallback outer;
    private final DialogBuilder dialog;
    private final InvoiceRecord invoice;

    IssueRedInvoiceListener(ContentMessageCallback outer, InvoiceRecord invoice, DialogBuilder dialog) {
        this.outer   = outer;
        this.invoice = invoice;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View view) {
        String fpjson = new Gson().toJson(invoice);

        Intent intent = new Intent(outer.outer.activity, InvoiceIssueActivity.class);
        intent.putExtra("fpxx", fpjson);
        // The amount is read when the button is clicked, not when the dialog was built; it is
        // non-null in the branch that creates this listener.
        intent.putExtra("hzje", outer.outer.remainingAmount);

        outer.outer.startActivityForResult(intent, 1000);

        dialog.dismiss();
    }
}
