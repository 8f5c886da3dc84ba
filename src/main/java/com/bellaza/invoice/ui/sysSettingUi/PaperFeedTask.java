/*
 * Timer task that feeds the printer paper by control.feedStep, cast to a byte so only its low
 * eight bits reach the printer.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.TimerTask;

class PaperFeedTask extends TimerTask {
	final PrintControl control;

	PaperFeedTask(PrintControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		InvoiceApp.serialPrinter.feed( (byte) control.feedStep );
	}
}
