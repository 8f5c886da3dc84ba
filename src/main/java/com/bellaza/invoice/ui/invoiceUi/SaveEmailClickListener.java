/*
 * Saves the address typed into the prompt as the user email, closes the popup and continues
 * issuing.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class SaveEmailClickListener implements View.OnClickListener {
    final InvoiceShowDialog dialog;
    private final EditText emailInput;
    private final DialogBuilder popup;

    SaveEmailClickListener(InvoiceShowDialog dialog, EditText text, DialogBuilder popup) {
        this.dialog = dialog;
        this.emailInput = text;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        String email = this.emailInput.getText().toString().trim();
        // A blank or whitespace-only entry is ignored. The popup stays open and nothing is saved,
        // so issuing waits until a real address is entered.
        if (email.length() != 0) {
            InvoiceApp.saveUserEmail(email);
            this.popup.dismiss();
            this.dialog.issueInvoice();
        }
    }
}
