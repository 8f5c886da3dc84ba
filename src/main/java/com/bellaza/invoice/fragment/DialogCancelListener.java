/*
 * Dismisses its dialog on click and does nothing else; ContentMessageCallback uses it for the
 * cancel button of the import-blue-invoice dialog.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogCancelListener implements View.OnClickListener {
    final ContentMessageCallback outer;
    private final DialogBuilder dialog;

    DialogCancelListener(ContentMessageCallback outer, DialogBuilder dialog) {
        this.outer  = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
