/*
 * Button handler for a DialogBuilder dialog on the backup screen; a click only dismisses that
 * dialog and has no other effect.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class BackupCancelListener implements View.OnClickListener {
	final DataRecoveryBackupActivity activity;
	private final DialogBuilder dialog;

	BackupCancelListener(DataRecoveryBackupActivity activity,
			DialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
