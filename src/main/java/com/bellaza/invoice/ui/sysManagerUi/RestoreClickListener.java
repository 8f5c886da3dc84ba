/*
 * Restore handler for the backup dialog: calls DatabaseBackup.restoreAll and, only when it returns
 * true, toasts, dismisses the dialog and runs RestartAppRunnable on InvoiceApp.catcheThreadPool.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.DatabaseBackup;
import com.bellaza.invoice.ui.view.DialogBuilder;

class RestoreClickListener implements View.OnClickListener {

	final DataRecoveryBackupActivity activity;

	private final DialogBuilder dialog;

	RestoreClickListener(DataRecoveryBackupActivity activity,
			DialogBuilder dialog) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatabaseBackup mDatabaseBackup = new DatabaseBackup(
				activity.getApplicationContext());
		// On false nothing happens: no toast, and the dialog stays open.
		if (mDatabaseBackup.restoreAll()) {
			activity.showToast("恢复成功");
			dialog.dismiss();
			// The runnable reaches the activity through this listener's activity field.
			InvoiceApp.catcheThreadPool.execute(new RestartAppRunnable(this));
		}
	}
}
