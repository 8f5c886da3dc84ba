/*
 * Opens the serial printer, sends one back command with the value 30, and closes the printer
 * again.
 */
package com.bellaza.invoice.main;

class PrinterTestTask implements Runnable {
    final PrinterTestClickListener printerTask;
    PrinterTestTask(PrinterTestClickListener printerTestClickListener) {
        this.printerTask = printerTestClickListener;
    }
    @Override
    public void run() {
        InvoiceApp.serialPrinter.open();
        InvoiceApp.serialPrinter.back((byte) 30);
        InvoiceApp.serialPrinter.close();

    }
}
