package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * Button handler that closes the dialog it was built with and does nothing else.
 */
class DialogDismissListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    final ClaimFragment owner;


    DialogDismissListener(ClaimFragment owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
