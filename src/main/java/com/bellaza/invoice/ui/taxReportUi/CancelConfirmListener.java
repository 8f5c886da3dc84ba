/*
 * Negative button of the upload-finished prompt that ReportMessageHandler builds. Clearing
 * statusMessage before sending 8 makes case 8 skip its message dialog, so it only dismisses
 * loading and broadcasts the timer intent.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class CancelConfirmListener implements View.OnClickListener {
	final ReportMessageHandler parent;
	private final DialogBuilder dialog;

	CancelConfirmListener(ReportMessageHandler parent, DialogBuilder dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		parent.tab.statusMessage = null;
		parent.tab.handler.sendEmptyMessage(8);
		dialog.dismiss();
	}
}
