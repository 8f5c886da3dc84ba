/*
 * Closes after a finished issue. It dismisses any open message dialog, puts the remaining invoice
 * items into a result intent, returns that intent with code -1 and finishes the activity.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final InvoiceShowDialog dialog;

    ConfirmClickListener(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.dialogBuilder != null) {
            this.dialog.dialogBuilder.dismiss();
        }
        Intent intent = new Intent();
        dialog.putInvoiceItems(intent);
        this.dialog.setResult(-1, intent);
        this.dialog.finish();
    }
}
