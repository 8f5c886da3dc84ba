/*
 * Reloads device information with InvoiceApp.initSkpxxCx off the UI thread. It then posts message
 * 1, so TaxDeviceMessageHandler refreshes the labels and closes the dialog.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;

class InitTaxDeviceTask implements Runnable {

	final ReadTaxDeviceListener listener;
	InitTaxDeviceTask(ReadTaxDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		InvoiceApp.initSkpxxCx(listener.fragment.getActivity().getApplication());
		listener.fragment.handler.sendEmptyMessage(1);
	}
}
