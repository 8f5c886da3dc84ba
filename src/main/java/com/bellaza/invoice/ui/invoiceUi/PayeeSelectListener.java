/*
 * Opens a wheel dialog titled 请选择收款人 listing getKpyNames, starting at kpyIndex, and keeps it in
 * activity.dialog so PayeeSelectCancelListener can cancel it. Turning the wheel updates kpyIndex
 * through PayeeSelectCallback.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.util.DialogUtil;

  class PayeeSelectListener implements android.view.View.OnClickListener {
    final InvoiceIssueActivity activity;

    PayeeSelectListener(InvoiceIssueActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.dialog =
          DialogUtil.showWheelDialog(
              activity,
              "请选择收款人",
              activity.getKpyNames(),
              new PayeeSelectCallback(this),
              new PayeeSelectCancelListener(this),
              activity.kpyIndex);
    }
  }
