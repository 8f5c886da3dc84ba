/*
 * Positive button of the upload-finished prompt. It clears statusMessage so NetReportTask shows no
 * stale text, then sends message 6 to start net report path 0 and closes the prompt.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

// Dialog confirm button: starts the net report
class RetryConfirmListener implements View.OnClickListener {
	final ReportMessageHandler parent;
	private final DialogBuilder dialog;

	RetryConfirmListener(ReportMessageHandler parent, DialogBuilder dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		parent.tab.statusMessage = null;
		parent.tab.handler.sendEmptyMessage(6);
		dialog.dismiss();
	}
}
