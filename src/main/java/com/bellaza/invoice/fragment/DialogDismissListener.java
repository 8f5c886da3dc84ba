package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * Button handler that closes the dialog it was built with and does nothing else: the cancel button
 * of ClaimFragment's dialog and of the red-invoice not-found dialog, which keeps the query state.
 */
class DialogDismissListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    ClaimFragment owner;
    ContentMessageCallback outer;


    DialogDismissListener(ClaimFragment owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    DialogDismissListener(ContentMessageCallback outer, DialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
