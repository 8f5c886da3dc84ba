/*
 * A tap during an upload sets tab.bUpload, which UploadInvoiceTask polls in order to stop. Later
 * taps change nothing until the task resets the flag.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

class CancelUploadListener implements View.OnClickListener {
	final UploadClickListener parent;

	CancelUploadListener(UploadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (!parent.tab.bUpload) {
			parent.tab.bUpload = true;
			parent.tab.updateDialogMessage(parent.tab, "正在取消上传发票...");
		}
	}
}
