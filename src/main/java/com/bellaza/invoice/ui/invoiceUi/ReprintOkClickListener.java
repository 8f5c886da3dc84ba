/*
 * Closes after a finished reprint. It dismisses any open message dialog and finishes with result
 * -1, carrying "reprint ok" and rawSerialKey under "reprintFpxx", the same extras code 3 sends
 * when there is no upload error.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

class ReprintOkClickListener implements View.OnClickListener {
    final InvoiceShowDialog dialog;

    ReprintOkClickListener(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.dialogBuilder != null) {
            this.dialog.dialogBuilder.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("opera", "reprint ok");
        intent.putExtra("reprintFpxx", this.dialog.rawSerialKey);
        dialog.setResult(-1, intent);
        dialog.finish();
    }
}
