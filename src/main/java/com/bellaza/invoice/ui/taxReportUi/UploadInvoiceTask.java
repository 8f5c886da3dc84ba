/*
 * uploadStatus picks the query used for the next batch. It starts at 5, and after a failed batch
 * of more than one invoice it drops to 1, so the retry re-queries with 1. For example, a failed
 * batch of 3 re-queries with 1 and loops. A second failure then ends with message 7, because
 * uploadStatus is no longer above 1. A single-invoice failure ends at once.
 */
package com.bellaza.invoice.ui.taxReportUi;

import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.main.InvoiceService;

/**
 * Uploads batches until a query returns none. bUpload is checked after every blocking call.
 * On cancel it resets the flag, clears statusMessage and sends 8.
 */
class UploadInvoiceTask implements Runnable {
	final UploadClickListener parent;

	UploadInvoiceTask(UploadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		InvoiceQueryRequest2 invoiceRecords = parent.tab.request;
		// The retry with query 1 happens at most once per run, since uploadStatus never goes back
		// up.
		int uploadStatus = 5;

		while (invoiceRecords != null && invoiceRecords.getInvoiceDetails().length() > 0) {
			// getResultInvoiceCount must be numeric or NumberFormatException ends the task with no
			// message sent.
			int invoiceCount = Integer.valueOf(invoiceRecords.getResultInvoiceCount());
			LogUtil.logLong("fpzs:" + invoiceCount + " " + invoiceRecords.getResultInvoiceCount());

			if (parent.tab.bUpload) {
				parent.tab.bUpload = false;
				parent.tab.statusMessage = null;
				parent.tab.handler.sendEmptyMessage(8);
				return;
			}

			// Upload, result query and local update run in that order, and each later step runs
			// only if the previous one succeeded.
			boolean uploadSuccess = InvoiceService.uploadInvoiceNet(parent.tab.getApplication(), invoiceRecords);
			if (parent.tab.bUpload) {
				parent.tab.bUpload = false;
				parent.tab.statusMessage = null;
				parent.tab.handler.sendEmptyMessage(8);
				return;
			} else if (uploadSuccess) {
				uploadSuccess = InvoiceService.queryUploadResult(parent.tab.getApplication());
				if (parent.tab.bUpload) {
					parent.tab.bUpload = false;
					parent.tab.statusMessage = null;
					parent.tab.handler.sendEmptyMessage(8);
					return;
				} else if (uploadSuccess) {
					uploadSuccess = InvoiceService.updateInvoiceUpload(parent.tab.getApplication());
					if (parent.tab.bUpload) {
						parent.tab.bUpload = false;
						parent.tab.statusMessage = null;
						parent.tab.handler.sendEmptyMessage(8);
						return;
					}
				}
			}

			if (!uploadSuccess) {
				// The error is moved into statusMessage and cleared in InvoiceService, so a later
				// failure does not repeat it.
				parent.tab.statusMessage = InvoiceService.getLastError();
				InvoiceService.setLastError((String) null);
				LogUtil.logLong("sc fail");

				if (invoiceCount > 1 && uploadStatus > 1) {
					if (parent.tab.bUpload) {
						parent.tab.bUpload = false;
						parent.tab.statusMessage = null;
						parent.tab.handler.sendEmptyMessage(8);
						return;
					}
					invoiceRecords = InvoiceService.queryInvoiceRecord(parent.tab.getApplication(), 1);
					uploadStatus = 1;
					if (parent.tab.bUpload) {
						parent.tab.bUpload = false;
						parent.tab.statusMessage = null;
						parent.tab.handler.sendEmptyMessage(8);
						return;
					}
					continue;
				}
				// Message 7 shows statusMessage in the upload dialog.
				parent.tab.handler.sendEmptyMessage(7);
				return;
			}

			if (parent.tab.bUpload) {
				parent.tab.bUpload = false;
				parent.tab.statusMessage = null;
				parent.tab.handler.sendEmptyMessage(8);
				return;
			}

			// After a successful batch the next query keeps the current uploadStatus, so the loop
			// continues until none are returned.
			invoiceRecords = InvoiceService.queryInvoiceRecord(parent.tab.getApplication(), uploadStatus);
			if (parent.tab.bUpload) {
				parent.tab.bUpload = false;
				parent.tab.statusMessage = null;
				parent.tab.handler.sendEmptyMessage(8);
				return;
			}
			LogUtil.logLong("sc ok");
		}

		// Also reached when request was null or empty from the start. Message 9 offers the net
		// report.
		parent.tab.handler.sendEmptyMessage(9);
	}
}
