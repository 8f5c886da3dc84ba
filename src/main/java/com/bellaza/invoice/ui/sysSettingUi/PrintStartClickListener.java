/*
 * Confirm button of the test-print dialog. It shows a printing dialog, hands a TestPrintTask to
 * the shared thread pool and dismisses the confirmation. The loading dialog is up before the task
 * is queued, so a fast result cannot come before it.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class PrintStartClickListener implements View.OnClickListener {
	final PrintSettings printSettings;
	private final DialogBuilder dialog;

	PrintStartClickListener(PrintSettings settings, DialogBuilder dlg) {
		printSettings = settings;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		printSettings.showLoadingDialog( printSettings, "打印中...", false, false );
		InvoiceApp.catcheThreadPool.execute( new TestPrintTask(this) );
		dialog.dismiss();
	}
}
