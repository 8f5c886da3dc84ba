/*
 * Timer task that moves the printer paper back by control.backStep, cast to a byte so only its low
 * eight bits reach the printer.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.TimerTask;

class PaperBackTask extends TimerTask {
	final PrintControl control;

	PaperBackTask(PrintControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		InvoiceApp.serialPrinter.back( (byte) control.backStep );
	}
}
