/*
 * Cancel button of the print-error prompt. It dismisses all dialogs in pendingDialogs, not only
 * its own, then clears the list.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class CancelPrintErrorClickListener implements View.OnClickListener {
    final ActionBroadcastReceiver receiver;
    CancelPrintErrorClickListener(ActionBroadcastReceiver actionBroadcastReceiver) {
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
