/*
 * Gson TypeToken subclass that captures the type List<InvoiceRecord> for deserialization and holds
 * the InvoiceQueryResult passed in.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.message.InvoiceRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class InvoiceItemListToken extends TypeToken<List<InvoiceRecord>> {
    final InvoiceQueryResult activity;

    InvoiceItemListToken(InvoiceQueryResult result) {
        super();
        activity = result;
    }
}
