/*
 * Holder for the name, detail and value text views of one row, tied to its InvoiceAuthOpera.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.TextView;

class AuthRowHolder {

	final InvoiceAuthOpera parent;

	AuthRowHolder(InvoiceAuthOpera parent) {
		this.parent = parent;
	}

	TextView nameView, detailView, valueView;
}
