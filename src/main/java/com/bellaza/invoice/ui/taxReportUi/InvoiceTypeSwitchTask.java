package com.bellaza.invoice.ui.taxReportUi;

import android.os.AsyncTask;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.main.InvoiceApp;

/**
 * Runs initJksjCx for the newly chosen h. Success refreshes the views and enables reporting.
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
		tab.dismissLoadingDialog();

		if (success) {
			String rqm = InvoiceConstants.A.substring(4, 6);
			int currentMonth = Integer.valueOf(rqm);
			if (currentMonth == 12) {
				currentMonth = 1;
			} else {
				currentMonth = currentMonth + 1;
			}
			tab.invoiceCodeView.setText(InvoiceConstants.E);
			tab.invoiceNoView.setText(InvoiceConstants.C);
			tab.monthView.setText(InvoiceConstants.A);
			tab.dateView.setText(InvoiceConstants.z);
			tab.taxNoView.setText(InvoiceConstants.y);
			tab.reportButton.setEnabled(true);
		} else {
			// restoreConfig runs before initViews so the views are rebuilt from the restored
			// values.
			tab.restoreConfig();
			tab.initViews();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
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
