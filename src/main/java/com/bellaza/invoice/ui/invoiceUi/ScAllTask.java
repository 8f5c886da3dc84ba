/*
 * Runs on the pool from ActionButtonClickListener's filterMode 8 branch: cancels each record of
 * invoiceList in order, the cancel call sitting in the for-update clause, then syncs invoice data
 * and posts code 10 so the list is queried again.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.message.InvoiceRecord;

import java.util.Iterator;

class ScAllTask implements Runnable {
    final ActionButtonClickListener listener;

    @Override
    public void run() {
        InvoiceRecord invoicerecord;
        for (Iterator<InvoiceRecord> iterator = listener.activity.invoiceList.iterator(); iterator.hasNext(); InvoiceIssueActivity.cancelInvoice(listener.activity.getApplication(), invoicerecord)) {
            invoicerecord = iterator.next();
        }

        InvoiceIssueActivity.syncInvoiceData(listener.activity.getApplication());
        listener.activity.uiHandler.sendEmptyMessage(10);
    }

    ScAllTask(ActionButtonClickListener clickListener) {
        listener = clickListener;
    }
}
