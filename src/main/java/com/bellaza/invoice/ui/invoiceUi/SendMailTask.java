package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.main.InvoiceApp;

/**
 * Mails the pending invoice first to the buyer address, then to the user's own address.
 * isCancelled stays true for the whole run, so the issuing task waits.
 */
class SendMailTask implements Runnable {
    final InvoiceIssueTask2 task;

    SendMailTask(InvoiceIssueTask2 issueTask) {
        task = issueTask;
    }

    @Override
    public void run() {
        task.dialog.isCancelled = true;
        if (InvoiceShowDialog.sendInvoiceByEmail(task.dialog.pendingInvoice, task.dialog.recipientEmail, task.dialog)) {
            task.dialog.uiHandler.sendEmptyMessage(20);
        } else {
            task.dialog.uiHandler.sendEmptyMessage(21);
        }
        if (InvoiceShowDialog.sendInvoiceByEmail(task.dialog.pendingInvoice, InvoiceApp.getUserEmail(), task.dialog)) {
            task.dialog.uiHandler.sendEmptyMessage(18);
        } else {
            task.dialog.uiHandler.sendEmptyMessage(19);
        }
        task.dialog.isCancelled = false;
    }
}
