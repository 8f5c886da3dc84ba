/*
 * Runs one back-feed: it opens the serial printer, calls back with 30, then closes the port again;
 * the constructor keeps nothing.
 */
package com.bellaza.invoice.print;

import com.bellaza.invoice.main.InvoiceApp;

class BackFeedTask implements Runnable {
    BackFeedTask(BackFeedClickListener backFeedClickListener) {
    }

    @Override
    public void run() {
        InvoiceApp.serialPrinter.open();
        InvoiceApp.serialPrinter.back((byte) 30);
        InvoiceApp.serialPrinter.close();
    }
}
