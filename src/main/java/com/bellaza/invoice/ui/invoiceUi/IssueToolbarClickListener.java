/*
 * Finishes the issue activity if the preview button is shown; otherwise shows that button and puts
 * invoiceFormFragment back into the container. isShown is true only when the button and every
 * ancestor are visible.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.R;

  class IssueToolbarClickListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    IssueToolbarClickListener(InvoiceIssueActivity s) {
      activity = s;
    }

    @Override
    public void onClick(View v) {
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
      }
    }
  }
