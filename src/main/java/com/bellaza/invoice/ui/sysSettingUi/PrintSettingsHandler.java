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
		// what 1 shows the chosen item, closes the loading dialog and shows printResult;
		// choiceIndex must be within choiceList. what 2 only closes the dialog.
		switch( msg.what ) {
		case 1:
			printSettings.choiceText.setText( printSettings.choiceList.get( printSettings.choiceIndex ));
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
