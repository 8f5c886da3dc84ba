/*
 * Confirms the dialog's text entry: the trimmed input becomes InvoiceApp.fhr, then the keyboard is
 * hidden and the dialog is closed.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bellaza.invoice.main.InvoiceApp;

class DialogConfirmClickListener implements View.OnClickListener {
	final IssueDialogHost owner;
	private final EditText textInput;
	private final AlertDialog dialog;

	DialogConfirmClickListener(IssueDialogHost reviewerInputListener, EditText editText, AlertDialog alertDialog) {
		owner = reviewerInputListener;
		textInput = editText;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		String reviewer = textInput.getText().toString().trim();
		// Blank or whitespace-only input leaves the previous InvoiceApp.fhr value untouched, but
		// the dialog still closes.
		if (reviewer != null && reviewer.length() > 0) {
			InvoiceApp.fhr = reviewer;
		}
		InvoiceApp.hideInput(owner.activity);
		dialog.cancel();
	}
}
