/*
 * Cancel button of the distribute-count dialog. It only dismisses the dialog, so no count is read
 * and nothing is sent to the disk.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class CancelClickListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    final InvoiceDistributeFragment fragment;


    CancelClickListener(InvoiceDistributeFragment fragment, DialogBuilder dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
