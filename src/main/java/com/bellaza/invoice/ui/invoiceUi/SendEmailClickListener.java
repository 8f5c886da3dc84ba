/*
 * Sends the current invoice to an address the user types in. It shows a loading dialog, hands the
 * trimmed address to SendEmailTask on the shared pool, and closes the popup.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class SendEmailClickListener implements View.OnClickListener {
    final InvoiceShowDialog dialog;
    private final EditText emailInput;
    private final DialogBuilder popup;

    SendEmailClickListener(InvoiceShowDialog dialog, EditText text, DialogBuilder popup) {
        this.dialog = dialog;
        this.emailInput = text;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        String email = this.emailInput.getText().toString().trim();
        // Blank input is ignored and the popup stays open; the loading dialog is later dismissed
        // by code 200 from SendEmailTask.
        if (email.length() != 0) {
            this.dialog.showLoadingDialog(this.dialog, "发送邮件...", false, false);
            InvoiceApp.catcheThreadPool.execute(new SendEmailTask(this,email));
            this.popup.dismiss();
        }
    }
}
