/*
 * Turns on the activity's Bluetooth adapter in the background and routes the outcome. onPreExecute
 * posts uiHandler message 6 and records in scanning whether Bluetooth was already on. On success,
 * message 13 moves startup on. On timeout, a dialog is shown whose button switches Bluetooth off.
 */
package com.bellaza.invoice.main;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.bellaza.invoice.ui.view.DialogBuilder;

class EnableBluetoothTask extends AsyncTask {
	final InvoicePhoneActivity activity;

	EnableBluetoothTask(InvoicePhoneActivity act) {
		activity = act;
	}

	// returns 1 when bluetooth is on, 4 when enabling timed out
	protected Integer enableBluetooth(String... bluetoothAddr) {
		Integer result = 1;
		int timeout = 15000;

		// An adapter that is already on skips the wait, and 1 is returned at once.
		if (!activity.bluetoothAdapter.isEnabled()) {
			activity.bluetoothAdapter.enable();
			// Polls every 150 ms with a 15000 ms budget. The budget drops by 150 before each
			// sleep, so after 100 checks it reaches 0 and the loop stops. A return before then
			// means the adapter came on.
			while (timeout > 0 && !activity.bluetoothAdapter.isEnabled()) {
				timeout -= 150;
				SystemClock.sleep(150);
			}
			if (timeout <= 0) {
				result = 4;
			}
		}
		return result;
	}

	public void handleEnableResult(Integer v) {
		if (4 == v) {
			DialogBuilder dialog = new DialogBuilder(activity);

			dialog.setTitle("蓝牙设备启动");
			dialog.setMessage("蓝牙启动失败");
			dialog.setPositiveButton("确定",
					new DisableBluetoothClickListener(this, dialog));
			dialog.show();
		} else if (1 == v) {
			activity.uiHandler
					.sendEmptyMessage(13);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return enableBluetooth((String[]) params);
	}

	@Override
	public void onPostExecute(Object v) {
		handleEnableResult((Integer)v);
	}

	@Override
	public void onPreExecute() {
		activity.uiHandler.sendEmptyMessage(6);
		activity.scanning = activity.bluetoothAdapter.isEnabled();
	}
}
