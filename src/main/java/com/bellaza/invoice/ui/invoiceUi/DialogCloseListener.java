/*
 * Click handler that dismisses the dialog's dialogBuilder when one exists, then finishes the
 * InvoiceShowDialog activity it was given.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

class DialogCloseListener implements View.OnClickListener
{
    final InvoiceShowDialog dialog;

    DialogCloseListener(InvoiceShowDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.dialogBuilder!=null) dialog.dialogBuilder.dismiss();
        dialog.finish();
    }
}
