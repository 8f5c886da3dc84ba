/*
 * Switches the invoice type shown on InvoiceTaxNetReportTab. onPreExecute opens a non-cancelable
 * loading dialog, doInBackground calls loadInvoiceType off the UI thread, and onPostExecute closes
 * the dialog and then either refreshes the five date fields or rolls the screen back.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.os.AsyncTask;

import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.main.InvoiceApp;

/**
 * Runs initJksjCx for the newly chosen invoiceType. Success refreshes the views and enables reporting.
 * Failure reverts through restoreConfig and initViews.
 */
class InvoiceTypeSwitchTask extends AsyncTask<Object, Integer, Boolean> {
	final InvoiceTaxNetReportTab tab;

	InvoiceTypeSwitchTask(InvoiceTaxNetReportTab tab) {
		this.tab = tab;
	}


	@Override
	protected void onPostExecute(Boolean result) {
		Boolean success = result;
		super.onPostExecute(result);
		// Dismissed first, so the dialog closes on both the success and the failure branch.
		tab.dismissLoadingDialog();

		if (success) {
			// Needs applyEndDate to have at least six characters with digits at positions 4 and 5;
			// otherwise an exception escapes onPostExecute on the UI thread.
			String rqm = InvoiceContext.applyEndDate.substring(4, 6);
			int currentMonth = Integer.valueOf(rqm);
			if (currentMonth == 12) {
				currentMonth = 1;
			} else {
				currentMonth = currentMonth + 1;
			}
			tab.tvCode.setText(InvoiceContext.lastIssueDate);
			tab.tvNumber.setText(InvoiceContext.latestApplyDate);
			tab.tvMonth.setText(InvoiceContext.applyEndDate);
			tab.tvDate.setText(InvoiceContext.applyStartDate);
			tab.tvCheckCode.setText(InvoiceContext.issueDeadline);
			// Reporting stays enabled after a successful switch.
			tab.mReportBtn.setEnabled(true);
		} else {
			tab.restoreConfig();
			tab.initViews();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// Runs on the background thread; the params are passed through but not read.
		return loadInvoiceType(params);
	}

	protected Boolean loadInvoiceType(Object... params) {
		Boolean result = InvoiceApp.initJksjCx(tab.getApplication());
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		tab.showLoadingDialog(tab, "发票种类切换中", false, false);
	}

}
