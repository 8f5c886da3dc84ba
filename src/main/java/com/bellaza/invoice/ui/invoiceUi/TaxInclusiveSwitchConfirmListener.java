/*
 * Applies tax-inclusive mode after confirmation, mirroring TaxFreeSwitchConfirmListener: sets
 * bFirstRun so the next toggle offers the tax-exclusive switch, calls setWithTax(true) when
 * productListFragment exists, and moves the #2d3191 text and amount_edit_border frame from taxView
 * to amountView, leaving taxView white on transparent.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.graphics.Color;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.DialogBuilder;

  class TaxInclusiveSwitchConfirmListener implements View.OnClickListener {
    final TaxModeToggleListener parent;
    private final DialogBuilder dialog;

    TaxInclusiveSwitchConfirmListener(TaxModeToggleListener parent,
        DialogBuilder dlg) {
      this.parent = parent;
      dialog = dlg;
    }

    @Override
    public void onClick(View view) {
      parent.activity.bFirstRun = true;
      if (parent.activity.productListFragment != null) {
        parent.activity.productListFragment.setWithTax(true);
      }
      parent.activity.taxView
          .setTextColor(Color.parseColor("#FFFFFF"));
      parent.activity.taxView
          .setBackgroundColor(Color.parseColor("#00000000"));
      parent.activity.amountView
          .setTextColor(Color.parseColor("#2d3191"));
      parent.activity.amountView
          .setBackgroundResource(R.drawable.amount_edit_border);
      dialog.dismiss();
    }
  }
