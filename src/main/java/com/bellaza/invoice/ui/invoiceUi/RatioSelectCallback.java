/*
 * Records the wheel position in selectedRatioIndex as a zero-based index, e.g. 1 gives 0, for
 * RatioConfirmListener.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.ui.view.EventSink;

  class RatioSelectCallback extends EventSink {
    final EditProductClickListener parent;

    RatioSelectCallback(
        EditProductClickListener listener) {
      super();
      parent = listener;
    }

    @Override
    public void handle(int index, String value) {
      parent.activity.selectedRatioIndex = index - 1;
    }
  }
