/*
 * Runs on the shared pool when the service-init broadcast arrives. It records in
 * InvoiceApp.netState whether an active, available network exists, then starts the service's
 * scTimer.
 */
package com.bellaza.invoice.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellaza.invoice.print.LogUtil;

class NetworkCheckRunnable implements Runnable{
	final ServiceActionReceiver receiver;

	NetworkCheckRunnable(ServiceActionReceiver recv){
		receiver = recv;
	}
	
	@Override
	public void run() {
		LogUtil.logLong("InvoiceService ACTION_CRV_SVR_INIT");
		ConnectivityManager manager = 
				(ConnectivityManager)receiver.service
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network is treated the same as one that is unavailable.
		if (info != null && info.isAvailable()) {
			InvoiceApp.netState = true;
			LogUtil.logMessage("CONNECTIVITY_ACTION wllj true");
		} else {
			LogUtil.logMessage("CONNECTIVITY_ACTION wllj false");
			InvoiceApp.netState = false;
		}
		
		// The timer is started whatever the network state turned out to be.
		receiver.service.startScTimer();
	}
}
