/*
 * Confirm handler for the email dialog: the trimmed text is stored through
 * InvoiceApp.saveUserEmail and the dialog is closed.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

//邮箱输入界面确定
class EmailSaveClickListener implements View.OnClickListener {
    private final EditText emailField;
    private final DialogBuilder dialog;
    final ReceiveInfoFragment outer;

    EmailSaveClickListener(ReceiveInfoFragment outer, EditText emailField,
                           DialogBuilder dialog) {
        this.outer = outer;
        this.emailField = emailField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString().trim();
        // Input that trims to empty, such as three spaces, saves nothing and keeps the dialog
        // open.
        if (email.length() != 0) {
            InvoiceApp.saveUserEmail(email);
            dialog.dismiss();
        }
    }
}
