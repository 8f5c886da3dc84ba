/*
 * Opens the project item editor for a new item when Add is tapped, unless the invoice type is not
 * "025" and the item list already holds eight or more discount groups, in which case a toast
 * refuses.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

class AddProjectClickListener implements View.OnClickListener {
	final InvoiceIssueActivity activity;

	AddProjectClickListener(InvoiceIssueActivity invoiceIssueActivity) {
		activity = invoiceIssueActivity;
	}

	@Override
	public void onClick(View v) {
		if (!InvoiceApp.baseInfo.getInvoiceType().equals("025") && InvoiceIssueActivity.countDiscountGroups(activity.items) >= 8) {
			activity.showToast("所开项目行数已达8行，无法再新增项目");
		}
		else {
			// Clears the list's selected row before the editor opens with isEdit false.
			activity.productListFragment.setSelectedPosition(-1);
			Intent intent = new Intent(activity.getApplicationContext(), InvoiceProjectEdit.class);
			intent.putExtra("withTax", activity.bFirstRun);
			intent.putExtra("isEdit", false);
			activity.startActivity(intent);
		}
	}
}
