/*
 * Confirm button of the split-invoice dialog: opens the invoice preview through the handler's
 * activity, then dismisses the dialog.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

  class IssueSplitConfirmListener implements View.OnClickListener {
    final IssueMessageHandler handler;
    private final DialogBuilder dialog;

    IssueSplitConfirmListener(IssueMessageHandler handler, DialogBuilder dlg) {
      this.handler = handler;
      dialog = dlg;
    }

    @Override
    public void onClick(View view) {
      handler.activity.showInvoicePreview();
      dialog.dismiss();
    }
  }
