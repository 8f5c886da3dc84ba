/*
 * Background job that cancels the pending invoice, issues it again and prints the reissued
 * invoice. It takes the first record of InvoicePrintHelper.pendingInvoices, records the new code
 * and number through InvoiceApp.setPrinInvoice while printing, and posts follow-up work to the UI
 * handler.
 */
package com.bellaza.invoice.print;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;

class PrintTask implements Runnable {
    private final Application application;
    private final Handler uiHandler;
    private final Context ctx;

    PrintTask(Application application, Handler uiHandler, Context ctx){
        this.application = application;
        this.uiHandler = uiHandler;
        this.ctx = ctx;
    }
    @Override
    public void run() {
        InvoiceRecord invoiceRecord = null;
        if (InvoicePrintHelper.pendingInvoices != null){
            invoiceRecord = InvoicePrintHelper.pendingInvoices.get(0);
        }
        boolean cancelResult = InvoiceIssueActivity.cancelInvoice(
                application, invoiceRecord);
        if (cancelResult) {
            InvoiceApp.setPrinInvoice(application, "", "");
            // cancelResult is reused: from here on it holds the issue result, so printing runs
            // only when both the cancel and the reissue succeeded.
            cancelResult =  InvoiceIssueActivity.issueInvoice(application, InvoicePrintHelper.pendingInvoices.get(0));
        }
        if (cancelResult) {
            InvoiceApp.setPrinInvoice(application,
                    InvoiceConstants.currentInvoiceCode,
                    InvoiceConstants.currentInvoiceNumber);
            // The record takes the code and number held in InvoiceConstants, which
            // TicketInfoQueryMessage.parseResponse sets after a successful query.
            invoiceRecord.invoiceCode=InvoiceConstants.currentInvoiceCode;
            invoiceRecord.invoiceNumber=InvoiceConstants.currentInvoiceNumber;
            boolean success = InvoicePrintHelper.uploadInvoice(application, invoiceRecord);
            if (!success){
                // A failed print posts a reissue task to the UI thread; a successful one clears
                // the stored print invoice.
                uiHandler.post(new ReissueInvoiceTask(this, application, ctx, uiHandler));
            }else{
                InvoiceApp.setPrinInvoice(application, "", "");
            }

            InvoiceApp.initGpxx(application);
        }
        // Posted in every case, whatever the outcome.
        uiHandler.post(new ResetPrintStateTask(this));
    }
}
