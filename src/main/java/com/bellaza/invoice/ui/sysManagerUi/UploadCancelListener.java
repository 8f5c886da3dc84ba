/*
 * Cancel handler for the upload-switch dialog: sets useCheckBox to the opposite of uploadInfo's
 * bUse, undoing the toggle, then closes the dialog.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class UploadCancelListener implements View.OnClickListener {
	
	final UploadSwitchListener parent;
	private final DialogBuilder dialog;

	UploadCancelListener(UploadSwitchListener parent, DialogBuilder dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The box shows the inverse of bUse; the change callback this triggers sees isChecked
		// differ from bUse and opens no new dialog.
		if(!InvoiceApp.uploadInfo.getBUse())
			parent.activity.useCheckBox.setChecked(true);
		else
			parent.activity.useCheckBox.setChecked(false);
		dialog.dismiss();
	}
}
