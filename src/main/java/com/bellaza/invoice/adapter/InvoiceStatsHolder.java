/*
 * Caches the header, label, value and row-layout views of one statistics row; InvoiceStatsAdapter
 * stores it as the row's tag.
 */
package com.bellaza.invoice.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class InvoiceStatsHolder {
    final InvoiceStatsAdapter adapter;
    TextView headerView;
    TextView labelView;
    LinearLayout rowLayout;
    TextView valueView;

    InvoiceStatsHolder(InvoiceStatsAdapter invoiceStatsAdapter) {
        this.adapter = invoiceStatsAdapter;
    }
}
