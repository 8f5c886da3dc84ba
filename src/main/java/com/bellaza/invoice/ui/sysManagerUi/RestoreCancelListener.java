/*
 * Handler for the Cancel button of the restore-previous-settings dialog. It only dismisses the
 * dialog and leaves the current network settings untouched.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class RestoreCancelListener implements View.OnClickListener {

    final ServiceConfigClickListener owner;
    private final DialogBuilder dialog;

    RestoreCancelListener(final ServiceConfigClickListener owner, final DialogBuilder dialogBuilder)
    {
        this.owner = owner;
        this.dialog = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
