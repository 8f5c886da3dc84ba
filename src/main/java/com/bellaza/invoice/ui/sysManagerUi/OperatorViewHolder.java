/*
 * Holds the four text views of one operator row, so OperatorListAdapter can fill a recycled row
 * without looking the views up again.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.TextView;

class OperatorViewHolder {

    final InvoiceOperatorManagerActivity activity;

    OperatorViewHolder(final InvoiceOperatorManagerActivity activity) {
        this.activity = activity;
    }

    TextView account;
    TextView name;
    TextView menuAuth;
    TextView validState;
}
