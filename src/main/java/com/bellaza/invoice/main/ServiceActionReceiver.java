/*
 * Relays three broadcast actions to InvoiceService. The init and start-timer actions are handed to
 * InvoiceApp.catcheThreadPool. The stop action cancels the pending scTimerFuture directly.
 */
package com.bellaza.invoice.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceActionReceiver extends BroadcastReceiver {
	final InvoiceService service;
	
	ServiceActionReceiver(InvoiceService svc){
		service = svc;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the literal keeps an intent without an action from throwing here.
		if ("action.intent.crv.svr.init".equals(action)) {
			InvoiceApp.catcheThreadPool.execute(
					new NetworkCheckRunnable(this));
		}else if ("action.intent.crv.start.scTimer".equals(action)) {
			InvoiceApp.catcheThreadPool.execute(
					new RestartScTimerRunnable(this));
		}else if ("action.intent.crv.stop.scTimer".equals(action)) {
			if(service.scTimerFuture!=null) {
				// cancel(true) may interrupt a running tick. Nulling the field lets the null check
				// skip later stop broadcasts.
				service.scTimerFuture.cancel(true);
				service.scTimerFuture = null;
			}
		}
	}
}
