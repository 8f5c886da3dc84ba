/*
 * Click handler that opens ReceiveInfoFragment's invoice info dialog through
 * showInvoiceInfoDialog.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ReceiveInfoFragment outer;

    SubmitClickListener(ReceiveInfoFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.showInvoiceInfoDialog();
    }
}
