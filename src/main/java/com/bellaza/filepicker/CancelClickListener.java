/*
 * Click handler that cancels the AlertDialog it was given. DialogShowListener attaches it to one
 * of the folder dialog's buttons once the dialog is shown.
 */
package com.bellaza.filepicker;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogShowListener owner;
    private final AlertDialog dialog;

    CancelClickListener(DialogShowListener dialogShowListener, AlertDialog alertDialog) {
        this.owner = dialogShowListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
