/*
 * After a network test, closes the loading dialog and toasts netTab.tip if it holds text;
 * returning false lets the Handler's own handleMessage run too.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.os.Message;

class NetHandler implements Handler.Callback {
	final NetSettingTab netTab;

	NetHandler(NetSettingTab tab) {
		netTab = tab;
	}

	@Override
	public boolean handleMessage(Message msg) {
		netTab.dismissLoadingDialog();
		if ( netTab.tip != null  && netTab.tip.length() > 0 ) {
			netTab.showToast( netTab.tip );
		}
		return false;
	}

}
