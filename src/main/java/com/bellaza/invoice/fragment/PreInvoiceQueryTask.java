/*
 * Runs the PreFpmxItem query on a pool thread: message 0 shows the dialog, queryPreFpmxInvoices
 * posts message 1, then queryFuture is cleared.
 */
package com.bellaza.invoice.fragment;

class PreInvoiceQueryTask implements Runnable {
	final InvoiceQueryFragment fragment;

	PreInvoiceQueryTask(InvoiceQueryFragment invoicequeryfragment) {
		fragment = invoicequeryfragment;
	}

	public void run() {
		fragment.handler.sendEmptyMessage(0);
		fragment.querying = true;
		fragment.queryPreFpmxInvoices();
		fragment.queryFuture = null;
	}
}
