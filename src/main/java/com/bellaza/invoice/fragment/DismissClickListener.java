/*
 * Click handler that dismisses the DialogBuilder it was given and does nothing else, unlike
 * EmailSaveClickListener, which saves before dismissing.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DismissClickListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    final ReceiveInfoFragment outer;

    DismissClickListener(ReceiveInfoFragment outer, DialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
