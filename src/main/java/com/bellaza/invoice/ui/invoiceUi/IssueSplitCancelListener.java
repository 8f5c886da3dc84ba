/*
 * Cancel button of the split-invoice dialog: dismisses it without calling showInvoicePreview.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

  class IssueSplitCancelListener implements View.OnClickListener {
    final IssueMessageHandler handler;
    private final DialogBuilder dialog;

    IssueSplitCancelListener(IssueMessageHandler handler, DialogBuilder dlg) {
      this.handler = handler;
      dialog = dlg;
    }

    @Override
    public void onClick(View view) {
      dialog.dismiss();
    }
  }
