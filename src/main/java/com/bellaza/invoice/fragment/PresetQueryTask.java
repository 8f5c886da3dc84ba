/*
 * Runs the stored-invoice query for a preset chosen while autoQuery is on, reaching the fragment
 * through the listener, with the same steps as InvoiceQueryTask.
 */
package com.bellaza.invoice.fragment;

class PresetQueryTask implements Runnable {
	final PresetItemSelectedListener listener;

	PresetQueryTask(PresetItemSelectedListener presetitemselectedlistener) {
		listener = presetitemselectedlistener;
	}

	public void run() {
		listener.fragment.handler.sendEmptyMessage(0);
		listener.fragment.querying = true;
		listener.fragment.queryFpmxInvoices();
		listener.fragment.queryFuture = null;
	}
}
