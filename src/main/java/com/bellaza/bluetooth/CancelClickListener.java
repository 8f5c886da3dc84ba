/*
 * Handles the cancel button. In printer mode it returns RESULT_OK with whatever resultIntent
 * holds; otherwise it broadcasts the finish action. It then stops discovery and closes the
 * activity.
 */
package com.bellaza.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final BluDiscoveryActivity activity;

    CancelClickListener(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.printerMode) {
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        } else {
            Intent startMain = new Intent("com.bellaza.invoice.finish");
            activity.sendBroadcast(startMain);
        }

        if (activity.bluetoothAdapter.isDiscovering())
            activity.bluetoothAdapter.cancelDiscovery();

        // Lets the wait loop in EnableCheckTask end early.
        activity.finished = true;

        activity.finish();
    }
}
