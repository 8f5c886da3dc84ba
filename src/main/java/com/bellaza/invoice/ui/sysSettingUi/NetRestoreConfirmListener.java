/*
 * Confirm button of the restore dialog: asks the network settings tab to restore its earlier
 * configuration, then closes the dialog.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class NetRestoreConfirmListener implements View.OnClickListener {
	final NetSettingClickListener clickListener;
	private final DialogBuilder dialog;

	NetRestoreConfirmListener(NetSettingClickListener listener, DialogBuilder dlg) {
		clickListener = listener;
		dialog = dlg;
	}
	@Override
	public void onClick(View v) {
		clickListener.netSettingTab.restoreConfig();
		dialog.dismiss();
	}
}
