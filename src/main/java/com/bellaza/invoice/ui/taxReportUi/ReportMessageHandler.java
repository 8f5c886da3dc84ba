/*
 * Callback on the tab's handler that turns message codes from background tasks and dialog buttons
 * into UI actions. 5 checks for unuploaded invoices, 6 starts net report path 0, 7 and 8 end an
 * upload, 9 asks whether to report now, 10 follows the device time query, and 11 only closes
 * loading.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.util.DialogUtil;

// handler for report operations
class ReportMessageHandler implements Handler.Callback {
	final InvoiceTaxNetReportTab tab;

	ReportMessageHandler(InvoiceTaxNetReportTab tab) {
		this.tab = tab;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 5:
				// Sent by LoadStatusTask after it stores the query result in tab.request.
				tab.checkUnuploadedInvoices();
				break;
			case 6:
				tab.updateDialogMessage(tab, "正在进行网络抄报,请耐心等待...");
				// Must be set before execute, since NetReportTask reads it on its background
				// thread.
				tab.selectIndex = 0;
				new NetReportTask(tab, tab).execute("");
				Intent scIntent = new Intent("action.intent.crv.start.scTimer");
				tab.sendBroadcast(scIntent);
				break;
			case 7:
				tab.dismissLoadingDialog();
				// Upload failure: statusMessage holds the error from InvoiceService.
				DialogUtil.showMessageDialog(tab, "发票上传", tab.statusMessage);
				Intent scTimerIntent = new Intent("action.intent.crv.start.scTimer");
				tab.sendBroadcast(scTimerIntent);
				break;
			case 8:
				tab.dismissLoadingDialog();
				// Cancel paths clear statusMessage first, so no dialog is shown for them.
				if (tab.statusMessage != null) {
					DialogUtil.showMessageDialog(tab, "发票上传", tab.statusMessage);
				}
				Intent scTimerIntent2 = new Intent("action.intent.crv.start.scTimer");
				tab.sendBroadcast(scTimerIntent2);
				break;
			case 9:
				// Sent when UploadInvoiceTask finds nothing left; the two buttons lead to message
				// 6 or 8.
				DialogBuilder dialog = new DialogBuilder(tab);
				dialog.setTitle("网络抄报");
				dialog.setMessage("发票上传完成，是否现在网络抄报？");
				dialog.setPositiveButton("确定", new RetryConfirmListener(this, dialog));
				dialog.setNegativeButton("取消", new CancelConfirmListener(this, dialog));
				dialog.show();
				break;
			case 10:
				tab.dismissLoadingDialog();
				// currentDate needs at least eight digits. Both values are compared as whole
				// numbers, so applyEndDate must parse as an int too, or a NumberFormatException is
				// thrown.
				String localDate = InvoiceConstants.currentDate.substring(0, 8);
				// Reporting is blocked only if no clear and unlock has been done, tax init has
				// run, and the local date number is no greater than applyEndDate. Any other case
				// starts the report.
				if (!tab.bClearAndUnlock && InvoiceApp.bTaxInit && Integer.valueOf(localDate).intValue() <= Integer.valueOf(InvoiceContext.applyEndDate).intValue()) {
                    tab.showToast("当前时间未到征期，不允许抄报");
                } else {
                    tab.startReport();
                }
				break;
			case 11:
				tab.dismissLoadingDialog();
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
