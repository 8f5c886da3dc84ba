/*
 * Closes only the dialog it was built with, leaving other dialogs and state untouched; used for
 * dialogs raised by LoginHandler.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogDismissClickListener implements View.OnClickListener {
    final LoginHandler parent;
    private final DialogBuilder dialog;

    DialogDismissClickListener(LoginHandler loginHandle, DialogBuilder myDialog) {
        this.parent = loginHandle;
        this.dialog = myDialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
