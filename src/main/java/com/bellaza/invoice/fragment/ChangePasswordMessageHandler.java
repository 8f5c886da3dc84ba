/*
 * Ends a PIN change on the handler's thread. It toasts the fragment's toastMessage and closes the
 * InvoicePrintHelper loading dialog, whatever the message code.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.print.InvoicePrintHelper;

class ChangePasswordMessageHandler implements Handler.Callback {

	final ChangePasswordFragment fragment;
	ChangePasswordMessageHandler(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Toast.makeText(fragment.getActivity(), fragment.toastMessage, Toast.LENGTH_SHORT).show();
		InvoicePrintHelper.dismissLoadingDialog();
		// Returning false lets Handler.handleMessage run as well.
		return false;
	}
}
