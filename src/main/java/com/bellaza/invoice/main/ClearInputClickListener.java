/*
 * On click, disables the account field and drops focus from both login fields. It then closes the
 * pairing dialogs, leaves pairing mode and hides the soft keyboard.
 */
package com.bellaza.invoice.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class ClearInputClickListener implements View.OnClickListener {
    private final Context context;
    final BaseBackActivity activity;
    private final EditText accountEdit;
    private final EditText passwordEdit;

    ClearInputClickListener(BaseBackActivity baseBackActivity, EditText accountEditText, EditText passwordEditText, Context context) {
        this.activity = baseBackActivity;
        this.accountEdit =accountEditText;
        this.passwordEdit=passwordEditText;
        this.context=context;
    }
    @Override
    public void onClick(View v) {
        accountEdit.setEnabled(false);
        passwordEdit.clearFocus();
        accountEdit.clearFocus();
        // Every tracked dialog is dismissed and the list emptied, then the pairing flags are reset.
        BaseBackActivity.dismissPairingDialogs();
        BaseBackActivity.isPairingDialogShowing = false;
        BaseBackActivity.isPairingMode = false;
        // The cast needs the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        InvoiceApp.hideInput((Activity) context);
    }
}
