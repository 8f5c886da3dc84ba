/*
 * Positive button of EnableBluetoothTask's enable-failed dialog. It switches the activity's
 * Bluetooth adapter off and closes the dialog.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DisableBluetoothClickListener implements View.OnClickListener {
	private final DialogBuilder dialog;
	final EnableBluetoothTask task;

	DisableBluetoothClickListener(EnableBluetoothTask tk, DialogBuilder dlog) {
		task = tk;
		dialog = dlog;
	}

	@Override
	public void onClick(View v) {
		task.activity.bluetoothAdapter.disable();
		dialog.dismiss();
	}
}
