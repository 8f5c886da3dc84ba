/*
 * Dialog button that stores the trimmed text of its EditText into the activity's pinInput, even if
 * empty, and then closes the dialog.
 */
package com.bellaza.invoice.main;

import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.ui.view.DialogBuilder;

class SaveAddressClickListener implements View.OnClickListener {
	private final EditText addressEdit;
	private final DialogBuilder dialog;
	final InvoicePhoneActivity activity;

	SaveAddressClickListener(InvoicePhoneActivity act, EditText addressEditText,
			DialogBuilder dlog) {
		activity = act;
		addressEdit = addressEditText;
		dialog = dlog;
	}

	@Override
	public void onClick(View v) {
		activity.pinInput = addressEdit.getText().toString().trim();
		dialog.dismiss();
	}
}
