package com.bellaza.invoice.ui.taxReportUi;

import com.bellaza.invoice.main.InvoiceService;

// Status query task

class LoadStatusTask implements Runnable {
	final InvoiceTaxNetReportTab tab;

	LoadStatusTask(InvoiceTaxNetReportTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		// Runs off the UI thread. Message 5 then checks the result stored in request.
		tab.request = InvoiceService.queryInvoiceRecord(tab.getApplication(), 5);
		tab.handler.sendEmptyMessage(5);
	}
}
