/*
 * CheckPendingPrintTask posts this to a handler after a failed upload, and it reruns
 * InvoicePrintHelper.checkAndShowPaperDialog. pendingInvoices is read when run executes, not when
 * the task is built.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

class RetryPostTask implements Runnable {
    private final Context context;
    private final Application application;
    private final Handler handler;

    RetryPostTask(CheckPendingPrintTask checkPendingPrintTask, Context context, Application application, Handler handler) {
        this.context = context;
        this.application = application;
        this.handler = handler;
    }

    @Override
    public void run() {
        InvoicePrintHelper.checkAndShowPaperDialog(context, application, InvoicePrintHelper.pendingInvoices, handler);
    }
}
