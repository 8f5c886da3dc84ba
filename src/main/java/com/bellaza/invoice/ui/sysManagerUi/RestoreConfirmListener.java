/*
 * Handler for the Confirm button of the restore dialog. It asks the settings activity to run
 * restoreConfig and then dismisses the dialog, so the restore starts before the dialog closes.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class RestoreConfirmListener implements View.OnClickListener {

    final ServiceConfigClickListener owner;
    private final DialogBuilder dialog;

    RestoreConfirmListener(final ServiceConfigClickListener owner, final DialogBuilder dialogBuilder)
    {
        this.owner = owner;
        this.dialog = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        owner.activity.restoreConfig();
        dialog.dismiss();
    }
}
