/*
 * Runs a local range query on a pool thread. It marks querying, posts message 0 for the loading
 * dialog, and runs queryLocalInvoices, which posts message 1 when done. It then clears
 * currentTask.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.print.LogUtil;

class LocalQueryTask implements Runnable {
	final InvoiceQueryFragment2 fragment;
	private final String invoiceCode;
	private final String startCode;
	private final String endCode;

	LocalQueryTask(InvoiceQueryFragment2 fragment, String invoiceCode,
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
		LogUtil.logLong("queryFromLocal:" + invoiceCode + " stratCode:"
				+ startCode + " endCodeLocal:" + endCode);
		fragment.queryLocalInvoices(invoiceCode, startCode, endCode);
		// Cleared after the query, so the fragment no longer holds a finished Future.
		fragment.currentTask = null;
	}
}
