/*
 * Follows Bluetooth pairing for InvoicePhoneActivity. On each bond-state-change broadcast it reads
 * the device from the intent and sets the activity's initDone from that device's state.
 */
package com.bellaza.invoice.main;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellaza.invoice.print.LogUtil;

class BondStateReceiver extends BroadcastReceiver {
	final InvoicePhoneActivity activity;

	BondStateReceiver(InvoicePhoneActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			LogUtil.logLong("_mPairingRequest getBondState:"
					+ device.getBondState());
			// Only BOND_BONDED sets the flag. Any other state, including BOND_BONDING during
			// pairing, clears it, so initDone follows the latest broadcast.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				activity.initDone = true;
			} else {
				activity.initDone = false;
			}
		}
	}
}
