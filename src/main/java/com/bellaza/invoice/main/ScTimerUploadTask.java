package com.bellaza.invoice.main;

import android.app.Application;
import android.content.Intent;

import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.print.LogUtil;

/**
 * One run of the background upload: query the disk, upload, poll the result (up to four times) and
 * confirm it on the disk. A failure is broadcast as scErrNotification for the screens' banner.
 */
class ScTimerUploadTask implements Runnable {
	final InvoiceService service;

	ScTimerUploadTask(InvoiceService svc) {
		service = svc;
	}

	@Override
	public void run() {
		if (!InvoiceApp.bSkpConnect || !InvoiceApp.netState || !InvoiceApp.bTaxInit || InvoiceService.uploadInProgress)
			return;
		InvoiceService.uploadInProgress = true;
		Application app = service.getApplication();
		InvoiceQueryRequest2 request;
		if (InvoiceApp.uploadInfo.getBUse())
			request = InvoiceService.queryInvoiceRecord(app, Integer.valueOf(InvoiceApp.uploadInfo.getSczs()));
		else
			request = InvoiceService.queryInvoiceStatus(app);
		if (request != null && request.getInvoiceDetails().length() > 0
				&& InvoiceService.uploadInvoiceNet(app, request)) {
			boolean ok = false;
			for (int j = 0; j < 4 && !ok; j++)
				ok = InvoiceService.queryUploadResult(app);
			if (ok)
				InvoiceService.updateInvoiceUpload(app);
		}
		LogUtil.logMessage("scTimer upload:" + InvoiceService.getLastError());
		if (InvoiceService.getLastError() != null)
			service.sendBroadcast(new Intent(InvoiceApp.ACTION_CRV_SC_ERR_NOTIFICATION));
		InvoiceService.uploadInProgress = false;
	}
}
