/*
 * When the preview button is shown, a click finishes the activity; otherwise it swaps
 * invoiceFormFragment back in and sets the title to 编辑客户信息. Unlike IssueToolbarClickListener it
 * also shows the next button, hides the bottom layout and, unless the base invoice type is "025",
 * shows the edit button and hint.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;

  class IssueEditCustomerListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    IssueEditCustomerListener(InvoiceIssueActivity s) {
      activity = s;
    }

    @Override
    public void onClick(View view) {
      if (activity.previewButton.isShown()) {
        activity.finish();
      } else {
        activity.previewButton.setVisibility(View.VISIBLE);
        activity
            .getFragmentManager()
            .beginTransaction()
            .replace(R.id.invoice_issue_container,
                activity.invoiceFormFragment)
            .commit();
        activity.titleView.setText("编辑客户信息");
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        if (!InvoiceApp.baseInfo
            .getInvoiceType().equals("025")) {
          activity.editButton
              .setVisibility(View.VISIBLE);
          activity.hintView
              .setVisibility(View.VISIBLE);
        }
      }
    }
  }
