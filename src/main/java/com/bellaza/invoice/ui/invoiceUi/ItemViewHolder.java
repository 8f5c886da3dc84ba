/*
 * Holds one row's views so InvoiceItemAdapter finds them once per inflated row and reuses them
 * when the row is recycled through its tag.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
    LinearLayout discountRow;
    TextView discountLabelView;
    TextView discountAmountView;
    TextView nameView;
    TextView discountView;
    TextView rateView;
    TextView amountView;

    public ItemViewHolder(final InvoiceItemAdapter adapter) {
      this.adapter = adapter;
    }
    final InvoiceItemAdapter adapter;

  }
