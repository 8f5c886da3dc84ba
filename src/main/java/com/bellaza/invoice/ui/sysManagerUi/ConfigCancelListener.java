/*
 * Click handler for the Cancel button of the save-settings confirmation dialog. It only dismisses
 * the dialog, so none of the entered network values are written or applied.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ConfigCancelListener implements View.OnClickListener {

    final ServiceConfigClickListener owner;
    private final DialogBuilder dialog;

    ConfigCancelListener(final ServiceConfigClickListener owner, final DialogBuilder dialogBuilder)
    {
        this.owner = owner;
        this.dialog = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
