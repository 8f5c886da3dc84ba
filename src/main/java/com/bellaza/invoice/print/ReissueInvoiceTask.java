/*
 * Rebuilds the shared InvoicePrintHelper.pendingInvoices list from the invoice recorded as failed,
 * then runs the printer paper check with that list. The constructor ignores its PrintTask
 * argument.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;

class ReissueInvoiceTask implements Runnable {
    private final Context context;
    private final Application application;
    private final Handler handler;

    ReissueInvoiceTask(PrintTask PrintTask, Application application, Context context, Handler handler) {
        this.application = application;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        //找出打印失败的发票，加入待打印列表
        InvoiceApp.getFailPrinInvoice(application);
        // The call above comes first, and this line then reads InvoiceApp.failCode and failNum;
        // the list stored here is the one CheckPendingPrintTask and RetryPostTask read later.
        InvoicePrintHelper.pendingInvoices = InvoiceIssueActivity.queryInvoices(application, InvoiceApp.failCode, InvoiceApp.failNum);
        //检测打印机状态
        InvoicePrintHelper.checkAndShowPaperDialog(context, application, InvoicePrintHelper.pendingInvoices, handler);
    }
}
