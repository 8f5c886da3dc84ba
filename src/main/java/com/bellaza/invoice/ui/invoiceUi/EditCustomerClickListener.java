/*
 * Returns the issue screen from the product list to the customer form, showing the Next and
 * Preview buttons and hiding the bottom bar, which reverses the visibility changes made when
 * leaving the form.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;

class EditCustomerClickListener implements View.OnClickListener {
	final InvoiceIssueActivity activity;

	EditCustomerClickListener(InvoiceIssueActivity invoiceIssueActivity) {
		activity = invoiceIssueActivity;
	}

	@Override
	public void onClick(View v) {
		activity.previewButton.setVisibility(View.VISIBLE);
		activity.getFragmentManager().beginTransaction().replace(R.id.invoice_issue_container, activity.invoiceFormFragment).commit();
		activity.titleView.setText("编辑客户信息");
		activity.nextButton.setVisibility(View.VISIBLE);
		activity.bottomLayout.setVisibility(View.GONE);
		// For type "025" the edit button and hint stay hidden.
		if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
			activity.editButton.setVisibility(View.VISIBLE);
			activity.hintView.setVisibility(View.VISIBLE);
		}
	}
}
