/*
 * Confirm button of the app-update prompt: opens the update screen, then dismisses every pending
 * dialog and clears the list.
 */
package com.bellaza.invoice.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.sysManagerUi.AppUpdateTab;
import com.bellaza.invoice.ui.view.DialogBuilder;

class OpenAppUpdateClickListener implements View.OnClickListener {
    final ActionBroadcastReceiver receiver;
    private final Context context;

    OpenAppUpdateClickListener(ActionBroadcastReceiver actionBroadcastReceiver, Context context) {
        this.receiver = actionBroadcastReceiver;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, AppUpdateTab.class));
        // FLAG_ACTIVITY_NEW_TASK is required because the context comes from the broadcast receiver
        // and need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        for (DialogBuilder d : BaseBackActivity.pendingDialogs) {
            d.dismiss();
        }
        BaseBackActivity.pendingDialogs.clear();
    }
}
