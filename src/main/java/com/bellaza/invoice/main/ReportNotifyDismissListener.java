/*
 * Dismiss control of the report reminder banner: cancels it and clears printHandler, so the next
 * reminder broadcast can show a new banner.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.banner.Banner;

class ReportNotifyDismissListener implements View.OnClickListener {
    final ActionBroadcastReceiver receiver;
    private final Banner dialog;

    ReportNotifyDismissListener(ActionBroadcastReceiver actionBroadcastReceiver, Banner myDialog) {
        this.receiver = actionBroadcastReceiver;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ((BaseBackActivity) receiver.activity).printHandler = null;
    }
}
