/*
 * Runs uploadOfflineInfo, then writeOfflineInfo only if the upload succeeded; on success it calls
 * InvoiceApp.initJksjCx and then posts 0 to the fragment's handler, and any failure posts 1.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;

class UploadTask implements Runnable{
	final RefreshClickListener listener;
	@Override
	public void run() {
		boolean isSuccess = listener.fragment.uploadOfflineInfo();
		if (isSuccess) {
			isSuccess = listener.fragment.writeOfflineInfo();
		}

		if (isSuccess) {
			InvoiceApp.initJksjCx(listener.fragment.getActivity().getApplication());
			listener.fragment.messageHandler.sendEmptyMessage(0);
		} else {
			listener.fragment.messageHandler.sendEmptyMessage(1);
		}
	}
	UploadTask(RefreshClickListener refreshclicklistener){
		listener = refreshclicklistener;
	}
}
