/*
 * Opens a loading dialog and hands the offline-info update to InvoiceApp.catcheThreadPool as an
 * UploadTask, keeping the network and disk calls off the click thread; OfflineMessageHandler later
 * closes the dialog.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.InvoicePrintHelper;

class RefreshClickListener implements View.OnClickListener{
	final OfflineInfoFragment fragment;
	@Override
	public void onClick(View arg0) {
		InvoicePrintHelper.showLoadingDialog(
				fragment.getActivity(), "更新离线信息...",
				true,false);
		InvoiceApp.catcheThreadPool.execute(new UploadTask(RefreshClickListener.this));
	}
	RefreshClickListener(OfflineInfoFragment offlineinfofragment){
		fragment=offlineinfofragment;
	}
}
