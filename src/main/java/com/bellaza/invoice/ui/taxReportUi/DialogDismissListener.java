/*
 * Dialog button that clears the tab's statusMessage and sends message 11, so ReportMessageHandler
 * dismisses the loading dialog, then closes this dialog.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogDismissListener implements View.OnClickListener {
	final InvoiceTaxNetReportTab tab;
	private final DialogBuilder dialog;

	DialogDismissListener(InvoiceTaxNetReportTab tab, DialogBuilder dialog) {
		this.tab = tab;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		tab.statusMessage = null;
		tab.handler.sendEmptyMessage(11);
		dialog.dismiss();
	}
}
