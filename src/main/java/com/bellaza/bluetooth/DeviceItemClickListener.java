/*
 * Handles a tap on a listed device in two stages. In sksbMode the first tap stores the device's
 * fields under MAC, NAME and similar keys. It then either completes the choice or switches the
 * list to printerDevices, so that a second tap stores the printer under PRT_ keys. Once resultSet
 * is true the activity finishes at once if discovery has already ended; otherwise connecting is
 * set so EnableCheckTask finishes it.
 */
package com.bellaza.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final BluDiscoveryActivity activity;

    DeviceItemClickListener(BluDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int i, long l) {

        TextView mac = (TextView) v.findViewById(R.id.device_item_ble_mac);
        // The MAC shown in the row must be a key in foundDevices, since every lookup below
        // dereferences its entry.
        String mMac = mac.getText().toString();

        if (activity.resultIntent == null) activity.resultIntent = new Intent();
        if (activity.sksbMode) {

            activity.resultIntent.putExtra("MAC", mMac);
            activity.resultIntent.putExtra("RSSI", activity.foundDevices.get(mMac).get("RSSI"));
            activity.resultIntent.putExtra("NAME", activity.foundDevices.get(mMac).get("NAME"));
            activity.resultIntent.putExtra("COD", activity.foundDevices.get(mMac).get("COD"));
            activity.resultIntent.putExtra("BOND", activity.foundDevices.get(mMac).get("BOND"));
            activity.resultIntent.putExtra("DEVICE_TYPE", activity.localizeType(activity.foundDevices.get(mMac).get("DEVICE_TYPE")));

            activity.printerMode = true;
            activity.sksbMode = false;

            // For invoice type 026, or when bNp10c is set, the first device alone completes the
            // result and no printer is asked for.
            if (InvoiceApp.baseInfo.getInvoiceType().equals("026") || InvoiceApp.bNp10c) {

                activity.resultSet = true;
                activity.printerMode = false;

            } else {
                if (activity.printerDevices.size() != 0) {
                    activity.shownDevices.clear();
                    activity.shownDevices.addAll(activity.printerDevices);
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.shownDevices.clear();
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                activity.deviceAdapter.notifyDataSetChanged();

                activity.tipView.setText("请选择打印设备");
                // DiscoveryFinishedReceiver clears scanEnabled when no printer was found, but
                // sends 0x01 only if printerMode was already set. This send covers a scan that
                // ended before the switch.
                if (!activity.scanEnabled)
                    activity.handler2.sendEmptyMessage(0x01);
            }

        } else if (activity.printerMode) {

            activity.resultIntent.putExtra("PRT_MAC", mMac);
            activity.resultIntent.putExtra("PRT_RSSI", activity.foundDevices.get(mMac).get("RSSI"));
            activity.resultIntent.putExtra("PRT_NAME", activity.foundDevices.get(mMac).get("NAME"));
            activity.resultIntent.putExtra("PRT_COD", activity.foundDevices.get(mMac).get("COD"));
            activity.resultIntent.putExtra("PRT_BOND", activity.foundDevices.get(mMac).get("BOND"));
            activity.resultIntent.putExtra("PRT_DEVICE_TYPE", activity.localizeType(activity.foundDevices.get(mMac).get("DEVICE_TYPE")));

            activity.resultSet = true;
            activity.printerMode = false;

        }

        // searchStarted is set when discovery finishes; until then, connecting hands the finish to
        // the polling in EnableCheckTask.
        if ((activity.searchStarted) && (activity.resultSet)) {
            activity.finished = true;
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
            activity.finish();
        } else if (activity.resultSet) {
            activity.connecting = true;
        }
    }
}
