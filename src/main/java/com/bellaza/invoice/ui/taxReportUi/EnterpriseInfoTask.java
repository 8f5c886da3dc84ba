package com.bellaza.invoice.ui.taxReportUi;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.main.InvoiceApp;

class EnterpriseInfoTask implements Runnable {
	final TaxReportClickListener parent;

	EnterpriseInfoTask(TaxReportClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// invoiceType is saved and restored around initSkpxxCx, so the type chosen in the spinner stays
		// selected.
		String invoiceType = InvoiceConstants.invoiceType;
		InvoiceApp.initSkpxxCx(parent.tab.getApplication());
		InvoiceConstants.invoiceType = invoiceType;
		parent.tab.handler.sendEmptyMessage(10);
	}
}
