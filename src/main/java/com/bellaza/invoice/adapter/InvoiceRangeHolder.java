/*
 * Holds the seven TextViews of one invoice-range row, so InvoiceRangeAdapter can rebind a reused
 * row without new findViewById lookups.
 */
package com.bellaza.invoice.adapter;

import android.widget.TextView;

class InvoiceRangeHolder {
    final InvoiceRangeAdapter adapter;
    TextView codeView;
    TextView countView;
    TextView dateView;
    TextView endView;
    TextView personView;
    TextView remainingView;
    TextView startView;

    InvoiceRangeHolder(InvoiceRangeAdapter invoiceRangeAdapter) {
        this.adapter = invoiceRangeAdapter;
    }
}
