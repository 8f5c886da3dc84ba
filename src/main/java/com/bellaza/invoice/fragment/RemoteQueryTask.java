/*
 * Follows the same steps as LocalQueryTask but runs queryRemoteInvoices, so the device call stays
 * off the UI thread. querying stays true until QueryMessageHandler handles message 1.
 */
package com.bellaza.invoice.fragment;

class RemoteQueryTask implements Runnable {
	final InvoiceQueryFragment2 fragment;
	private final String invoiceCode;
	private final String startCode;
	private final String endCode;

	RemoteQueryTask(InvoiceQueryFragment2 fragment, String invoiceCode,
			String startCode, String endCode) {
		this.fragment = fragment;
		this.invoiceCode = invoiceCode;
		this.startCode = startCode;
		this.endCode = endCode;
	}

	@Override
	public void run() {
		fragment.querying = true;
		fragment.handler.sendEmptyMessage(0);
		fragment.queryRemoteInvoices(invoiceCode, startCode, endCode);
		fragment.currentTask = null;
	}
}
