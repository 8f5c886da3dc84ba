/*
 * Pool-thread task whose only work is dismissing the dialog passed in by
 * ThreadedDismissClickListener.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.ui.view.DialogBuilder;

class ThreadedDismissTask implements Runnable {
  final ThreadedDismissClickListener clickListener;
  private final DialogBuilder dialog;

  ThreadedDismissTask(ThreadedDismissClickListener s, DialogBuilder dlg) {
    clickListener = s;
    dialog = dlg;
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
