/*
 * Queues a ThreadedDismissTask on InvoiceApp.catcheThreadPool when clicked, so the dialog is
 * closed from a pool thread.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class ThreadedDismissClickListener implements View.OnClickListener {
  final InvoiceStaticActivity activity;
  private final DialogBuilder dialog;

  ThreadedDismissClickListener(InvoiceStaticActivity s, DialogBuilder dlg) {
    activity = s;
    dialog = dlg;
  }

  @Override
  public void onClick(View v) {
    InvoiceApp.catcheThreadPool.execute(new ThreadedDismissTask(this, dialog));
  }
}
