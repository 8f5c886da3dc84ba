/*
 * Closes the dialog it was built with and clears the static InvoicePrintHelper.paperDialogShown
 * flag, which the reprint and discard listeners also reset.
 */
package com.bellaza.invoice.print;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DismissDialogListener implements View.OnClickListener {
    private final DialogBuilder dialog;

    DismissDialogListener(DialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        InvoicePrintHelper.paperDialogShown = false;
    }
}
