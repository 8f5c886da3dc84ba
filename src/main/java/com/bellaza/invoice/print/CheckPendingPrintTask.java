/*
 * Uploads the first invoice in the shared InvoicePrintHelper.pendingInvoices list through
 * InvoicePrintHelper.uploadInvoice. When that returns false it posts a RetryPostTask to the
 * handler, so the paper check and its dialog run on the handler's thread. When it returns true it
 * clears the stored failure record by writing empty strings through InvoiceApp.setPrinInvoice.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceRecord;

class CheckPendingPrintTask implements Runnable {
    private final Application application;
    private final Handler handler;
    private final Context context;

    CheckPendingPrintTask(Application application, Handler handler, Context context) {
        this.application = application;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        if (InvoicePrintHelper.pendingInvoices != null) {
            boolean printed = InvoicePrintHelper.uploadInvoice(application, (InvoiceRecord) InvoicePrintHelper.pendingInvoices.get(0));
            if (!printed) {
                //上传失败 弹出确认打印提醒
                handler.post(new RetryPostTask(this, context, application, handler));
            } else {
                //更新失败标志
                InvoiceApp.setPrinInvoice(application, "", "");
            }
        }
        // Runs whether the list was null, the upload failed or it succeeded, so the loading dialog
        // closes on every path that returns normally.
        InvoicePrintHelper.dismissLoadingDialog();

    }
}
