/*
 * Reacts to two system broadcasts. A connectivity change sets InvoiceApp.netState from whether an
 * active network is available. A Bluetooth pairing request is answered without user input only for
 * the devices whose address equals InvoiceApp.getSksbAddr() or InvoiceApp.getAtmMac(); requests
 * from other devices get no action here.
 */
package com.bellaza.invoice.main;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellaza.bluetooth.BluetoothPairingUtil;
import com.bellaza.invoice.print.LogUtil;

public class InvoiceBwReceiver extends BroadcastReceiver {
	static boolean receiverEnabled = false;
    Boolean bootCompleted = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logMessage("receive:" + action + " bootCompleteReceive:" + bootCompleted);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络连接管理的对象
			NetworkInfo info = connectivityManager.getActiveNetworkInfo(); // 获取活动网络连接信息
			LogUtil.logMessage("CONNECTIVITY_ACTION");
			// A null active network counts as offline, the same as an unavailable one.
			if (info != null && info.isAvailable()) {
				InvoiceApp.netState = true;
				LogUtil.logMessage("CONNECTIVITY_ACTION wllj true");
			} else {
				LogUtil.logMessage("CONNECTIVITY_ACTION wllj false");
				InvoiceApp.netState = false;
			}
		} else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			LogUtil.logLong("pair mac:" + device.getAddress());
			if (device.getAddress().equals(InvoiceApp.getSksbAddr())) {
				try {
					// For the getSksbAddr device, bNewMac selects setting a PIN, creating the bond
					// and cancelling the user prompt; otherwise the pairing is only confirmed.
					if (InvoiceApp.bNewMac) {
						BluetoothPairingUtil.setPin(device.getClass(), device, "1234");
						BluetoothPairingUtil.createBond(device.getClass(), device);
						BluetoothPairingUtil.cancelPairingUserInput(device.getClass(), device);
					} else
						BluetoothPairingUtil.setPairingConfirmation(device.getClass(), device);
				} catch (Exception e) {
					// Errors are printed and dropped, so onReceive still returns normally.
					e.printStackTrace();
				}
			} else if (device.getAddress().equals(InvoiceApp.getAtmMac())) {
				try {
					BluetoothPairingUtil.setPairingConfirmation(device.getClass(), device);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
