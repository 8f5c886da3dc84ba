/*
 * After a test-mail attempt, closes the loading dialog and toasts mailTab.tip if it holds text;
 * returning false lets the Handler's own handleMessage run too.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.os.Message;

class MailHandler implements Handler.Callback {
	final MailSettingTab mailTab;

	MailHandler(MailSettingTab tab) {
		mailTab = tab;
	}

	@Override
	public boolean handleMessage(Message msg) {
		mailTab.dismissLoadingDialog();
		if ( mailTab.tip != null && mailTab.tip.length() > 0 ) {
			mailTab.showToast( mailTab.tip );
		}
		return false;
	}

}
