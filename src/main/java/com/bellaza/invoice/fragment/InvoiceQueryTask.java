/*
 * Runs the stored-invoice query on a pool thread: message 0 shows the dialog, queryFpmxInvoices
 * posts message 1, then queryFuture is cleared.
 */
package com.bellaza.invoice.fragment;

class InvoiceQueryTask implements Runnable {
  final InvoiceQueryFragment fragment;

  InvoiceQueryTask(InvoiceQueryFragment invoicequeryfragment) {
    fragment = invoicequeryfragment;
  }

  public void run() {
    fragment.handler.sendEmptyMessage(0);
    fragment.querying = true;
    fragment.queryFpmxInvoices();
    fragment.queryFuture = null;
  }
}
