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
		// h is saved and restored around initSkpxxCx, so the type chosen in the spinner stays
		// selected.
		String invoiceType = InvoiceConstants.h;
		InvoiceApp.initSkpxxCx(parent.tab.getApplication());
		InvoiceConstants.h = invoiceType;
		parent.tab.messageHandler.sendEmptyMessage(10);
	}
}
