/*
 * Runs on a pool thread and voids invoices one at a time until cancelCount reaches zero or a void
 * fails, keeping the failure message with its ordinal. When at least one void succeeded, it
 * refreshes purchase data, posts a progress message, syncs invoices remotely and then posts a
 * refresh. Otherwise it posts only the refresh.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;

class CancelInvoiceTask implements Runnable {
    final CancelInvoiceCallback callback;

    CancelInvoiceTask(CancelInvoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.pendingCount = callback.owner.cancelCount;
        while (callback.owner.cancelCount > 0) {
            callback.owner.message = CancelInvoiceFragment.cancelInvoices(callback.owner.getActivity().getApplication());
            if (callback.owner.message.equals("作废成功")) {
                callback.owner.cancelCount--;
            } else {
                if (callback.pendingCount - callback.owner.cancelCount != 0) {
                    // For example, pendingCount 3 with two successes leaves cancelCount at 1, so
                    // the failure is reported as "第3张…". A failure on the first void leaves the
                    // message unprefixed.
                    callback.owner.message = "第" + (callback.pendingCount - callback.owner.cancelCount + 1) + "张"
                            + callback.owner.message;
                }
                break;
            }
        }

        if (callback.pendingCount - callback.owner.cancelCount == 0) {
            callback.owner.handler3.sendEmptyMessage(0);
        } else {
            InvoiceApp.initGpxx(callback.owner.getActivity().getApplication());
            callback.owner.handler3.sendEmptyMessage(2);
            InvoiceIssueActivity.syncInvoiceRemote(callback.owner.getActivity().getApplication());
            callback.owner.handler3.sendEmptyMessage(0);
        }
    }
}
