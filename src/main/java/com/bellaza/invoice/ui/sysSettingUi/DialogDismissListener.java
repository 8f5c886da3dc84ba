/*
 * Click handler that dismisses the dialog it was built with when pressed, and does nothing else.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DialogDismissListener implements View.OnClickListener {
	final Settings settings;
	private final DialogBuilder dialog;

	DialogDismissListener(Settings settings, DialogBuilder dlg) {
		this.settings = settings;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
