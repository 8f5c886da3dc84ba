package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

// Upload to net button click listener
class UploadClickListener implements View.OnClickListener {
	final InvoiceTaxNetReportTab tab;
	private final DialogBuilder dialog;

	UploadClickListener(InvoiceTaxNetReportTab tab, DialogBuilder dialog) {
		this.tab = tab;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		tab.updateDialogMessage(tab, "正在上传发票，请耐心等待...");
		// Installed before the upload starts, so a tap during the upload sets bUpload.
		// Results return through messageHandler.
		tab.setDialogListener(new CancelUploadListener(this));
		InvoiceApp.catcheThreadPool.execute(new UploadInvoiceTask(this));
		dialog.dismiss();
	}
}
