/*
 * Records the position from a selection event in InvoiceOperatorEdit.selectedAuthIndex, shifted
 * down by one, so position 1 becomes authItems index 0.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import com.bellaza.invoice.ui.view.EventSink;

class InvoiceOperatorEditSelectListener extends EventSink {

    final InvoiceOperatorEdit edit;

    InvoiceOperatorEditSelectListener(final InvoiceOperatorEdit edit) {
        this.edit = edit;
    }

    @Override
    public void handle(int pos, String name) {
        edit.selectedAuthIndex = pos - 1;
    }
}
