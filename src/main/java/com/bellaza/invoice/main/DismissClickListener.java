/*
 * Click handler that only dismisses the dialog it was built with. The stored activity is never
 * read in onClick.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class DismissClickListener implements View.OnClickListener {
	private final DialogBuilder dialog;
	final InvoicePhoneActivity activity;

	DismissClickListener(InvoicePhoneActivity act, DialogBuilder dlog) {
		activity = act;
		dialog = dlog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
