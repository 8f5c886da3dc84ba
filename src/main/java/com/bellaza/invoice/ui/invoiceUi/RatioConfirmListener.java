/*
 * Confirms the wheel's tax rate: shows the ratio of InvoiceApp.listRatio at selectedRatioIndex in
 * taxRateView, then cancels the dialog. The index must lie inside listRatio, or get throws.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

  class RatioConfirmListener implements android.view.View.OnClickListener {
    final EditProductClickListener parent;

    RatioConfirmListener(EditProductClickListener parent) {
      this.parent = parent;
    }

    @Override
    public void onClick(View view) {
      parent.activity.taxRateView
          .setText(InvoiceApp.listRatio
              .get(parent.activity.selectedRatioIndex)
              .getRatio());
      parent.activity.dialog.cancel();
    }
  }
