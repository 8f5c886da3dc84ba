/*
 * Click handler that starts an update check on the AppUpdateTab it was built with, passing that
 * same tab back in.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

class AppUpdateClickListener implements android.view.View.OnClickListener {
	
	final AppUpdateTab tab;

	AppUpdateClickListener(AppUpdateTab outerClass) {
		tab = outerClass;
	}

	@Override
	public void onClick(View v) {
		tab.checkUpdate(tab);
	}
}
