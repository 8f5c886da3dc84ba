/*
 * Takes the result of opening the printer: what 1 marks the printer ready and any other value
 * shows a failure toast; the loading dialog closes either way.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.os.Message;

class PrinterOpenHandler implements Handler.Callback {
	final PrintControl control;

	PrinterOpenHandler(PrintControl control) {
		this.control = control;
	}

	@Override
	public boolean handleMessage(Message msg) {
		control.dismissLoadingDialog();
		if ( 1 == msg.what ) {
			control.printerReady = true;
		} else {
			control.showToast( "打印设备打开失败" );
		}
		return false;
	}

}
