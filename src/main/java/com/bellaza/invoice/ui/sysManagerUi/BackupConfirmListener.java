/*
 * Confirm handler for the backup dialog: a click builds a DatabaseBackup on the application
 * context, runs its backup, then dismisses the dialog.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.print.DatabaseBackup;
import com.bellaza.invoice.ui.view.DialogBuilder;

class BackupConfirmListener implements View.OnClickListener {
	final DataRecoveryBackupActivity activity;
	private final DialogBuilder dialog;
	
	BackupConfirmListener(DataRecoveryBackupActivity activity, DialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DatabaseBackup mDatabaseBackup = new DatabaseBackup(activity.getApplicationContext());
		// The dialog is dismissed only after doBackup returns, so it stays on screen while the
		// backup call runs.
		mDatabaseBackup.doBackup();
		dialog.dismiss();
	}
}
