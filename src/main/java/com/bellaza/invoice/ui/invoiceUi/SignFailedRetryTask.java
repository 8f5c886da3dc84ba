/*
 * Re-signs each invoice in invoices2 that has no signature and stores the new signature; each
 * success removes the first card and lowers signFailedCount without going below zero, the first
 * failed signing stops the loop, and code 7 is posted either way.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.message.InvoiceRecord;

class SignFailedRetryTask implements Runnable {
    final InvoiceQueryResult activity;

    SignFailedRetryTask(InvoiceQueryResult result) {
        activity = result;
    }

    @Override
    public void run() {
        for (InvoiceRecord invoicerecord : activity.invoices2) {
            // Only invoices without a signature are signed again
            if (invoicerecord.signature != null && invoicerecord.signature.length() != 0)
                continue;
            if (!InvoiceIssueActivity.signInvoice(activity.getApplication(), invoicerecord.invoiceCode, invoicerecord.invoiceNumber))
                break;
            invoicerecord.signature = InvoiceIssueActivity.getSignature();
            activity.cardItems.remove(0);
            if (activity.signFailedCount > 0)
                activity.signFailedCount = activity.signFailedCount - 1;
        }
        activity.uiHandler.sendEmptyMessage(7);
    }
}
