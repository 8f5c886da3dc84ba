/*
 * Cancel button of the restore confirmation built by NetSettingClickListener; it closes the dialog
 * without restoring anything.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class NetRestoreCancelListener implements View.OnClickListener {
	final NetSettingClickListener clickListener;
	private final DialogBuilder dialog;

	NetRestoreCancelListener(NetSettingClickListener listener, DialogBuilder dlg) {
		clickListener = listener;
		dialog = dlg;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
