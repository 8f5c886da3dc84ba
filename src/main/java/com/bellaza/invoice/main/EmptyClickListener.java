/*
 * Click listener whose onClick has no effect. The activity it keeps is never read.
 */
package com.bellaza.invoice.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final InvoicePhoneActivity activity;

	EmptyClickListener(InvoicePhoneActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
	}
}
