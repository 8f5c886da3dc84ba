package com.bellaza.invoice.ui.invoiceUi;

/**
 * Voids currentInvoice off the UI thread. Message 11 shows the upload text before syncing;
 * uploadFlag records whether the sync succeeded, and message 5 reads it.
 */
class VoidInvoiceTask implements Runnable {
    final ActionButtonListener listener;

    VoidInvoiceTask(ActionButtonListener buttonListener) {
        listener = buttonListener;
    }

    @Override
    public void run() {
        if (InvoiceIssueActivity.cancelInvoice(listener.dialog.getApplication(), listener.dialog.fpClient)) {
            listener.dialog.handler.sendEmptyMessage(11);
            if (InvoiceIssueActivity.syncInvoiceRemote(listener.dialog.getApplication())) {
                listener.dialog.fpClient.uploadFlag = "1";
            } else {
                listener.dialog.fpClient.uploadFlag = "0";
            }
            listener.dialog.handler.sendEmptyMessage(5);
        } else {
            listener.dialog.handler.sendEmptyMessage(6);
        }
    }
}
