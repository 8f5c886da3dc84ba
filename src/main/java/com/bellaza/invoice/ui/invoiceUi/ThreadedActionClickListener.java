/*
 * Hands a ThreadedActionTask to InvoiceApp.catcheThreadPool, so printStatistics runs on a pool
 * thread rather than the UI thread delivering clicks.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.view.DialogBuilder;

class ThreadedActionClickListener implements android.view.View.OnClickListener {
  final InvoiceStaticActivity activity;
  private final DialogBuilder dialog;

  ThreadedActionClickListener(InvoiceStaticActivity s, DialogBuilder dlg) {
    activity = s;
    dialog = dlg;
  }

  @Override
  public void onClick(View view) {
    InvoiceApp.catcheThreadPool.execute(new ThreadedActionTask(this, dialog));
  }
}
