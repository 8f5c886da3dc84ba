/*
 * Click handler for the alert that InvoiceIssueClickListener shows when totals overflow; pressing
 * the button only dismisses the dialog it was given.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ConfirmDialogClickListener implements View.OnClickListener {
    final InvoiceIssueClickListener listener;
    private final DialogBuilder dialog;

    ConfirmDialogClickListener(InvoiceIssueClickListener invoiceIssueClickListener, DialogBuilder dialog) {
        this.listener = invoiceIssueClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
