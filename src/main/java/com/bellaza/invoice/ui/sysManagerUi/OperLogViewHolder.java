/*
 * Caches a log row's title text and detail container, so OperLogAdapter can rebind a recycled row
 * without looking the views up again.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.widget.LinearLayout;
import android.widget.TextView;

class OperLogViewHolder  {

    final OperLogActivity activity;

    OperLogViewHolder(final OperLogActivity activity) {
        this.activity = activity;
    }

    TextView title;
    LinearLayout detailContainer;
}
