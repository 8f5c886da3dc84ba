/*
 * Confirm handler for the upload-switch dialog: takes the inverse of the box state as the new bUse
 * and, when it differs from the stored value, persists it, broadcasts the scTimer start action and
 * logs the change.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

class UploadConfirmListener implements View.OnClickListener {
	final UploadSwitchListener parent;
	private final boolean wasChecked;
	private final DialogBuilder dialog;
	UploadConfirmListener(UploadSwitchListener parent, boolean wasChecked, DialogBuilder dialog){
		this.parent = parent;
		this.wasChecked = wasChecked;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		DbService dbService = DbService.getInstance(parent.activity.getApplication());
		// The box is inverted relative to bUse: wasChecked true means bUse becomes false.
		final boolean useChecked = !wasChecked;
		// The dialog opens only when the box equals bUse, so the values differ here; an equal
		// value skips the write and broadcast.
		if(useChecked != InvoiceApp.uploadInfo.getBUse()){
			InvoiceApp.uploadInfo.setBUse(useChecked);
			dbService.updateUploadInfoItem(InvoiceApp.uploadInfo);
			
			Intent restartScTimerIntent = new Intent(
					"action.intent.crv.start.scTimer");
			parent.activity.sendBroadcast(restartScTimerIntent);
			LogUtil.logLong("ACTION_CRV_RESTART_SC_TIMER:"
					+ wasChecked + " " + InvoiceApp.uploadInfo.getBUse());
			
		}
			
		dialog.dismiss();
	}
}
