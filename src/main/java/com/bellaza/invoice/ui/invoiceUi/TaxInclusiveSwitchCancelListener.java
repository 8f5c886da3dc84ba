/*
 * Closes the tax-inclusive switch dialog and changes nothing else, so bFirstRun stays false and
 * the current mode stays.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

  class TaxInclusiveSwitchCancelListener implements View.OnClickListener {
    final TaxModeToggleListener parent;
    private final DialogBuilder dialog;

    TaxInclusiveSwitchCancelListener(TaxModeToggleListener parent,
        DialogBuilder dlg) {
      this.parent = parent;
      dialog = dlg;
    }

    @Override
    public void onClick(View view) {
      dialog.dismiss();
    }
  }
