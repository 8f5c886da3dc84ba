/*
 * Returns to the home screen by starting InvoicePhoneActivity with FLAG_ACTIVITY_CLEAR_TOP. If
 * that activity is already in the task, the ones above it close. It then finishes Settings and
 * closes the dialog.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.main.InvoicePhoneActivity;
import com.bellaza.invoice.ui.view.DialogBuilder;

class RestartHomeClickListener implements View.OnClickListener {
	final Settings settings;
	private final DialogBuilder dialog;

	RestartHomeClickListener(Settings settings, DialogBuilder dlg) {
		this.settings = settings;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(settings.getApplicationContext(),
				InvoicePhoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		settings.startActivity(intent);
		settings.finish();
		dialog.dismiss();
	}
}
