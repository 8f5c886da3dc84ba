/*
 * Cancel button of the save confirmation built by NetSettingClickListener; it closes the dialog
 * and leaves every setting unchanged.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class NetSaveCancelListener implements View.OnClickListener {
	final NetSettingClickListener clickListener;
	private final DialogBuilder dialog;

	NetSaveCancelListener(NetSettingClickListener listener, DialogBuilder dlg) {
		clickListener = listener;
		dialog = dlg;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
