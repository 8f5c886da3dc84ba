/*
 * Confirm button of the phone dialog. In bOnlyUi mode it posts message 7, which opens device
 * discovery, and closes at once. Otherwise it stores the trimmed text through
 * InvoiceApp.setSksbAddr.
 */
package com.bellaza.invoice.main;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

class PhoneConfirmClickListener implements View.OnClickListener {
	private final EditText phoneEdit;
	private final DialogBuilder dialog;
	final InvoicePhoneActivity activity;

	PhoneConfirmClickListener(InvoicePhoneActivity act, DialogBuilder dlog,
			EditText phoneEditText) {
		activity = act;
		dialog = dlog;
		phoneEdit = phoneEditText;
	}

	@Override
	public void onClick(View v) {
		if (InvoiceApp.bOnlyUi) {
			activity.uiHandler.sendEmptyMessage(7);
			dialog.dismiss();
		} else {
			LogUtil.logLong("get phone onClick");
			String phoneNumber = phoneEdit.getText().toString().trim();
			LogUtil.logLong("get phone:" + phoneNumber);
			// Blank input leaves the dialog open with nothing stored. The dialog also stays open
			// when getSksbAddr does not return a value after the set.
			if (phoneNumber.length() > 0) {
				InvoiceApp.setSksbAddr(phoneNumber);
				if (InvoiceApp.getSksbAddr() != null) {
					activity.uiHandler
							.sendEmptyMessage(7);
					dialog.dismiss();
				}
			}
		}
	}
}
