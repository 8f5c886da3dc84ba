/*
 * Asks for confirmation before switching InvoiceIssueActivity between tax-inclusive and
 * tax-exclusive invoicing. bFirstRun true is what TaxInclusiveSwitchConfirmListener sets, so a
 * click then offers the tax-exclusive switch; false offers the tax-inclusive one. Only the confirm
 * listeners change bFirstRun, the views and the fragment.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

  class TaxModeToggleListener implements View.OnClickListener {
    final InvoiceIssueActivity activity;

    TaxModeToggleListener(InvoiceIssueActivity s) {
      activity = s;
    }

    @Override
    public void onClick(View view) {
      // No dialog appears before productListFragment exists.
      if (activity.productListFragment == null) {
        return;
      }
      if (activity.bFirstRun) {
        DialogBuilder dialog =
            new DialogBuilder(activity);
        dialog.setTitle("模式切换");
        dialog.setMessage("当前正切换至不含税开票模式，确认切换?");
        dialog.setPositiveButton("确定",
            new TaxFreeSwitchConfirmListener(this, dialog));
        dialog.setNegativeButton("取消",
            new TaxFreeSwitchCancelListener(this, dialog));
        dialog.show();
      } else {
        DialogBuilder dialog =
            new DialogBuilder(activity);
        dialog.setTitle("模式切换");
        dialog.setMessage("当前正切换至含税开票模式，确认切换?");
        dialog.setPositiveButton("确定",
            new TaxInclusiveSwitchConfirmListener(this, dialog));
        dialog.setNegativeButton("取消",
            new TaxInclusiveSwitchCancelListener(this, dialog));
        dialog.show();
      }
    }
  }
