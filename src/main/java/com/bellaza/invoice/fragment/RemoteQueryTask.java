package com.bellaza.invoice.fragment;

class RemoteQueryTask implements Runnable {
	final InvoiceQueryFragment2 fragment;
	private final String invoiceCode;
	private final String startCode;

	RemoteQueryTask(InvoiceQueryFragment2 fragment, String invoiceCode,
			String startCode) {
		this.fragment = fragment;
		this.invoiceCode = invoiceCode;
		this.startCode = startCode;
	}

	@Override
	public void run() {
		fragment.querying = true;
		fragment.handler.sendEmptyMessage(0);
		// The end argument is always "0001" here, so a typed end number never reaches a device
		// query.
		fragment.queryRemoteInvoices(invoiceCode, startCode, "0001");
		fragment.currentTask = null;
	}
}
