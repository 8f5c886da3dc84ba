/*
 * Opens the serial printer, calls locate, then closes the port again; the listener passed to the
 * constructor is not kept.
 */
package com.bellaza.invoice.print;

import com.bellaza.invoice.main.InvoiceApp;

class LocateTask implements Runnable {
    LocateTask(LocateClickListener locateClickListener) {
    }

    @Override
    public void run() {
        InvoiceApp.serialPrinter.open();
        InvoiceApp.serialPrinter.locate();
        InvoiceApp.serialPrinter.close();
    }
}
