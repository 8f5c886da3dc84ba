/*
 * Background check after paper is inserted. When levyMethod is positive and paper is in, it looks
 * for a failed print and loads its invoices into the activity. It then asks the UI thread, through
 * message 4, to show the paper dialog.
 */
package com.bellaza.invoice.main;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;

class PaperInCheckTask implements Runnable {
    final ActionBroadcastReceiver receiver;

    PaperInCheckTask(ActionBroadcastReceiver actionBroadcastReceiver) {
        this.receiver = actionBroadcastReceiver;
    }

    @Override
    public void run() {
        // levyMethod must parse as an int. A non-numeric value throws NumberFormatException on
        // the pool thread.
        int codeLen = Integer.valueOf(InvoiceConstants.levyMethod);
        if (codeLen > 0) {
            if (InvoiceApp.bPaperIn) {
                if (InvoiceApp.getFailPrinInvoice(receiver.activity.getApplication())) {
                    ((BaseBackActivity) receiver.activity).invoices = InvoiceIssueActivity
                            .queryInvoices(
                                    receiver.activity.getApplication(),
                                    InvoiceApp.failCode,
                                    InvoiceApp.failNum);
                    // No message is sent when no invoices match the failed code and number, so the
                    // dialog never opens for an empty list.
                    if (((BaseBackActivity) receiver.activity).invoices == null
                            || ((BaseBackActivity) receiver.activity).invoices.size() == 0) {
                        return;
                    }
                    receiver.activity.handler.sendEmptyMessage(4);
                }
            }

        }
    }
}
