/*
 * Runs on a pool thread: prints the statistics, then dismisses the dialog; if printStatistics
 * throws, the dialog stays open.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ThreadedActionTask implements Runnable {
  final ThreadedActionClickListener clickListener;
  private final DialogBuilder dialog;

  ThreadedActionTask(ThreadedActionClickListener s, DialogBuilder dlg) {
    clickListener = s;
    dialog = dlg;
  }

  @Override
  public void run() {
    clickListener.activity.printStatistics();
    dialog.dismiss();
  }
}
