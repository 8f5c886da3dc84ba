/*
 * Only closes the shared loading dialog; the PrintTask argument is not kept.
 */
package com.bellaza.invoice.print;

class ResetPrintStateTask implements Runnable {
    ResetPrintStateTask(PrintTask PrintTask) {
    }

    @Override
    public void run() {
        InvoicePrintHelper.dismissLoadingDialog();
    }
}
