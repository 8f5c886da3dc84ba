package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.main.InvoiceApp;

/**
 * Mails the pending invoice first to the buyer address, then to the user's own address.
 * The issuing task sets inflight before starting it and waits until the run clears it.
 */
class SendMailTask implements Runnable {
    final InvoiceIssueTask2 task;

    SendMailTask(InvoiceIssueTask2 issueTask) {
        task = issueTask;
    }

    @Override
    public void run() {
        if (InvoiceShowDialog.sendInvoiceByEmail(task.dialog.pendingInvoice, task.dialog.zhzf_email, task.dialog)) {
            task.dialog.handler.sendEmptyMessage(20);
        } else {
            task.dialog.handler.sendEmptyMessage(21);
        }
        if (InvoiceShowDialog.sendInvoiceByEmail(task.dialog.pendingInvoice, InvoiceApp.getUserEmail(), task.dialog)) {
            task.dialog.handler.sendEmptyMessage(18);
        } else {
            task.dialog.handler.sendEmptyMessage(19);
        }
        task.dialog.inflight = false;
    }
}
