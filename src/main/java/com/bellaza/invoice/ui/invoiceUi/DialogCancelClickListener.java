/*
 * Closes the dialog without saving anything, hiding the soft keyboard of the host's activity first
 * so it does not stay open after the dialog goes.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.AlertDialog;
import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

class DialogCancelClickListener implements View.OnClickListener {
	final IssueDialogHost owner;
	private final AlertDialog dialog;

	DialogCancelClickListener(IssueDialogHost reviewerInputListener, AlertDialog alertDialog) {
		owner = reviewerInputListener;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		InvoiceApp.hideInput(owner.activity);
		dialog.cancel();
	}
}
