/*
 * Dismiss control of the serial-error banner: cancels the banner and clears the activity's
 * serialHandler, so the next error broadcast builds a new banner instead of updating this one.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.banner.Banner;

class ErrorNotifyDismissListener implements View.OnClickListener {
    final ActionBroadcastReceiver receiver;
    private final Banner dialog;

    ErrorNotifyDismissListener(ActionBroadcastReceiver actionBroadcastReceiver, Banner myDialog) {
        this.receiver = actionBroadcastReceiver;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ((BaseBackActivity) receiver.activity).serialHandler = null;
    }
}
