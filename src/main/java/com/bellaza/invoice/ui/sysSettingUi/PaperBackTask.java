package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.TimerTask;

/**
 * Timer task that moves paper back by a fixed step on each run.
 */
class PaperBackTask extends TimerTask {
	final PrintControl control;

	PaperBackTask(PrintControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		// 150 steps per run, sent as two steps of 75: a byte holds no more than 127.
		InvoiceApp.serialPrinter.back( (byte)75 );
		InvoiceApp.serialPrinter.back( (byte)75 );
	}
}
