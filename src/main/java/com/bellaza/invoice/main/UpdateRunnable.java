/*
 * Runs AppUpdateTab.startUpdate for the activity, then the activity's initData, in that order on
 * the executing thread.
 */
package com.bellaza.invoice.main;

import com.bellaza.invoice.ui.sysManagerUi.AppUpdateTab;

class UpdateRunnable implements Runnable {
	final InvoicePhoneActivity activity;

	UpdateRunnable(InvoicePhoneActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		AppUpdateTab.startUpdate(activity);
		activity.initData();
	}
}
