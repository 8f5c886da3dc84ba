package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * Opens InvoiceIssueActivity for an invoice with no local record. It passes the typed code and
 * number as "fpdm" and "fphm", uses request code 1000, and dismisses the dialog.
 */
class OpenInvoiceClickListener implements View.OnClickListener {
    final ContentMessageCallback outer;
    private final DialogBuilder dialog;

    OpenInvoiceClickListener(ContentMessageCallback outer, DialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.outer.activity, InvoiceIssueActivity.class);
        intent.putExtra("fpdm", outer.outer.codeInput.getEditableText().toString());
        intent.putExtra("fphm", outer.outer.startNoInput.getEditableText().toString());
        // Only "007" and "026" send the amount; for them, the check in ContentMessageCallback
        // ensures it is non-null when this dialog appears.
        if (InvoiceApp.baseInfo.getInvoiceType().equals("007") || InvoiceApp.baseInfo.getInvoiceType().equals("026"))
            intent.putExtra("hzje", outer.outer.remainingAmount);

        outer.outer.startActivityForResult(intent, 1000);

        dialog.dismiss();
    }
}
