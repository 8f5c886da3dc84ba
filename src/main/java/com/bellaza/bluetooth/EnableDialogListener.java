/*
 * OK button of the Bluetooth-off dialog: asks the adapter to turn Bluetooth on, then dismisses the
 * dialog without restarting the search.
 */
package com.bellaza.bluetooth;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class EnableDialogListener implements View.OnClickListener {

    final EnableCheckTask owner;
    private final DialogBuilder dialog;

    EnableDialogListener(EnableCheckTask owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        owner.activity.bluetoothAdapter.enable();
        dialog.dismiss();
    }
}
