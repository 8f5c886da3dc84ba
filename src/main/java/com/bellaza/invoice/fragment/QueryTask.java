/*
 * Background query for the fragment. It posts 0 to refresh the views when queryInvoices succeeds,
 * or 1 to show the error text.
 */
package com.bellaza.invoice.fragment;

class QueryTask implements Runnable {
    final InvoiceDistributeFragment fragment;

    QueryTask(InvoiceDistributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.queryInvoices()) {
            this.fragment.handler.sendEmptyMessage(0);
        } else {
            this.fragment.handler.sendEmptyMessage(1);
        }
    }
}
