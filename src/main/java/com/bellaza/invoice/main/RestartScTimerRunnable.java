package com.bellaza.invoice.main;

import com.bellaza.invoice.print.LogUtil;

class RestartScTimerRunnable implements Runnable{
	final ServiceActionReceiver receiver;

	RestartScTimerRunnable(ServiceActionReceiver recv){
		receiver = recv;
	}
	
	@Override
	public void run() {
		// Calls service.startScTimer() on a pool thread for the start-timer broadcast.
		LogUtil.logLong("InvoiceService ACTION_CRV_RESTART_SC_TIMER");
		receiver.service.startScTimer();
	}
}
