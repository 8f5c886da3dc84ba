/*
 * Closes the popup it was given at construction when its button is clicked. Nothing else happens,
 * so any follow-up belongs to the caller.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class CancelClickListener implements View.OnClickListener {
    final InvoiceShowDialog dialog;
    private final DialogBuilder popup;

    CancelClickListener(InvoiceShowDialog dialog, DialogBuilder popup) {
        this.dialog = dialog;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
