package com.bellaza.invoice.ui.sysSettingUi;

import android.os.Handler;
import android.os.Message;

class PrintSettingsHandler implements Handler.Callback {
	final PrintSettings printSettings;

	PrintSettingsHandler(PrintSettings settings) {
		printSettings = settings;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1 shows the chosen roll size, closes the loading dialog and shows printResult;
		// rollTypeIndex must be within rollTypeNames. what 2 only closes the dialog.
		switch( msg.what ) {
		case 1:
			printSettings.rollTypeText.setText( printSettings.rollTypeNames.get( printSettings.rollTypeIndex ));
			printSettings.dismissLoadingDialog();
			printSettings.showToast(printSettings.printResult);
			break;
		case 2:
			printSettings.dismissLoadingDialog();
			break;
		}
		return false;
	}
}
