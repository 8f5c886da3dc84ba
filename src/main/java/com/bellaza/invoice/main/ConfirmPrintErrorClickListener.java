/*
 * Confirm button of the print-error prompt. Like the cancel button, it dismisses every dialog in
 * pendingDialogs and then empties the list.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ConfirmPrintErrorClickListener implements View.OnClickListener {
    final ActionBroadcastReceiver receiver;

    ConfirmPrintErrorClickListener(ActionBroadcastReceiver actionBroadcastReceiver) {
        this.receiver = actionBroadcastReceiver;
    }

    @Override
    public void onClick(View v) {
        for (DialogBuilder d : BaseBackActivity.pendingDialogs) {
            d.dismiss();
        }
        BaseBackActivity.pendingDialogs.clear();
    }
}
