/*
 * Routes taps on the four report-step buttons of InvoiceTaxReportTab. Each button stores its step
 * number, 1 to 4, in the tab's operationType, opens a cancelable loading dialog and starts a
 * TaxReportTask for the tab. A step runs only while InvoiceApp.bBspConnect is true; otherwise the
 * user gets a toast and nothing starts.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;

class BspButtonClickListener implements View.OnClickListener {
	final InvoiceTaxReportTab tab;

	BspButtonClickListener(InvoiceTaxReportTab tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bsp_step1:
				if (!InvoiceApp.bBspConnect) {
					tab.showToast("请插入报税盘");
				} else {
					// Set before execute, so the task started on the next line sees this step's
					// number.
					tab.operationType = 1;
					tab.showLoadingDialog(tab, "操作中...", true, false);
					new TaxReportTask(tab, tab).execute("");
				}
				break;
			case R.id.bsp_step2:
				if (!InvoiceApp.bBspConnect) {
					tab.showToast("请插入报税盘");
				} else {
					tab.operationType = 2;
					tab.showLoadingDialog(tab, "操作中...", true, false);
					new TaxReportTask(tab, tab).execute("");
				}
				break;
			case R.id.bsp_step3:
				if (!InvoiceApp.bBspConnect) {
					tab.showToast("请插入报税盘");
				} else {
					tab.operationType = 3;
					tab.showLoadingDialog(tab, "操作中...", true, false);
					new TaxReportTask(tab, tab).execute("");
				}
				break;
			case R.id.bsp_step4:
				if (!InvoiceApp.bBspConnect) {
					tab.showToast("请插入报税盘");
				} else {
					tab.operationType = 4;
					tab.showLoadingDialog(tab, "操作中...", true, false);
					new TaxReportTask(tab, tab).execute("");
				}
				break;
		}
	}
}
