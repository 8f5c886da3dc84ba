/*
 * Runs when discovery ends. It marks the search as finished and unregisters both discovery
 * receivers. When no printer was found it clears scanEnabled and, in printer mode, posts message
 * 0x01 to handler2.
 */
package com.bellaza.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellaza.invoice.print.LogUtil;

class DiscoveryFinishedReceiver extends BroadcastReceiver {
    final BluDiscoveryActivity activity;

    DiscoveryFinishedReceiver(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logLong(">>Bluetooth scanning is finished");
        activity.searchStarted = true;
        // Both receivers are unregistered here, so they must be registered again before another
        // scan can deliver to them.
        activity.unregisterReceiver(activity.foundReceiver);
        activity.unregisterReceiver(activity.finishReceiver);

        if (activity.printerDevices.size() == 0) {

            activity.scanEnabled = false;
            if (activity.printerMode)
                activity.handler2.sendEmptyMessage(0x01);
        }
        if (activity.foundDevices != null) {
            activity.foundDevices.size();
        }
    }
}
