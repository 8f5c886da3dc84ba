/*
 * Stores the wheel's choice in kpyIndex as a zero-based index, e.g. wheel index 3 gives 2; value
 * is ignored.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.ui.view.EventSink;

  class PayeeSelectCallback extends EventSink {
    final PayeeSelectListener parent;

    PayeeSelectCallback(PayeeSelectListener listener) {
      super();
      parent = listener;
    }

    @Override
    public void handle(int index, String value) {
      parent.activity.kpyIndex = index - 1;
    }
  }
