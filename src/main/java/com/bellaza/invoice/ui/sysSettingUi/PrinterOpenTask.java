package com.bellaza.invoice.ui.sysSettingUi;

import com.bellaza.invoice.main.InvoiceApp;

/**
 * Runs off the UI thread and sends 1 on success, or 2 after three failed attempts.
 */
class PrinterOpenTask implements Runnable {
	final PrintControl control;

	PrinterOpenTask(PrintControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		boolean successFlag = false;
		// up to three attempts; give up at once if the screen is closing
		for ( int i = 0; i < 3; i ++ ) {
			successFlag = InvoiceApp.serialPrinter.open();
			// Checked after each open, so a port opened while closing is released again.
			if ( control.destroyed ) {
				InvoiceApp.serialPrinter.close();
				return;
			}
			if ( successFlag ) {
				break;
			}
		}
		if ( successFlag ) {
			control.handler11.sendEmptyMessage( 1 );
		} else {
			control.handler11.sendEmptyMessage(2);
		}
	}
	
}
