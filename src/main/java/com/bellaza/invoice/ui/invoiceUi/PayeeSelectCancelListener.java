/*
 * Cancels the wheel dialog that PayeeSelectListener stored in activity.dialog, leaving kpyIndex as
 * last set.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

  class PayeeSelectCancelListener implements android.view.View.OnClickListener {
    final PayeeSelectListener parent;

    PayeeSelectCancelListener(PayeeSelectListener listener) {
      parent = listener;
    }

    @Override
    public void onClick(View view) {
      parent.activity.dialog.cancel();
    }
  }
