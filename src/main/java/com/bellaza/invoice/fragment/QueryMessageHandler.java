/*
 * Handles query progress on the fragment's handler thread. Code 0 opens a progress dialog that
 * cannot be cancelled; code 1 clears querying, closes the dialog and toasts message; other codes
 * are ignored.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QueryMessageHandler implements Handler.Callback {

	final InvoiceQueryFragment2 fragment;
	QueryMessageHandler(InvoiceQueryFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.showLoadingDialog("发票查询...", true, false);
			break;
		case 1:
			fragment.querying = false;
			fragment.dismissLoadingDialog();
			Toast.makeText(fragment.activity, fragment.message,
					Toast.LENGTH_SHORT).show();
			break;

		}
		// Returning false lets Handler.handleMessage run as well.
		return false;
	}

}
