/*
 * OK button of a dialog: dismisses it, then closes the owner's activity with RESULT_OK and
 * whatever resultIntent currently holds.
 */
package com.bellaza.bluetooth;

import android.app.Activity;
import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DismissFinishListener implements View.OnClickListener {

    final NoPrinterDialogHandler owner;
    private final DialogBuilder dialog;

    DismissFinishListener(NoPrinterDialogHandler owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        owner.activity.setResult(Activity.RESULT_OK, owner.activity.resultIntent);
        owner.activity.finish();
    }
}
