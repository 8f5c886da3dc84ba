/*
 * Applies tax-exclusive mode after confirmation: clears bFirstRun, gives amountView white text on
 * transparent, gives taxView #2d3191 text with the amount_edit_border frame, then calls
 * setWithTax(false) on productListFragment when present. TaxInclusiveSwitchConfirmListener applies
 * the mirror styling.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.graphics.Color;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.ui.view.DialogBuilder;

  class TaxFreeSwitchConfirmListener implements View.OnClickListener {
    final TaxModeToggleListener parent;
    private final DialogBuilder dialog;

    TaxFreeSwitchConfirmListener(TaxModeToggleListener parent,
        DialogBuilder dlg) {
      this.parent = parent;
      dialog = dlg;
    }

    @Override
    public void onClick(View view) {
      parent.activity.bFirstRun = false;
      parent.activity.amountView
          .setTextColor(Color.parseColor("#FFFFFF"));
      parent.activity.amountView
          .setBackgroundColor(Color.parseColor("#00000000"));
      parent.activity.taxView
          .setTextColor(Color.parseColor("#2d3191"));
      parent.activity.taxView
          .setBackgroundResource(R.drawable.amount_edit_border);
      parent.activity.bFirstRun = false;
      if (parent.activity.productListFragment != null) {
        parent.activity.productListFragment.setWithTax(false);
      }
      dialog.dismiss();
    }
  }
