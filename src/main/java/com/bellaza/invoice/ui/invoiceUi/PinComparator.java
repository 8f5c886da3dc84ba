/*
 * Orders ConsumerItem objects by the natural ordering of their getPin values; compare simply
 * delegates to compareByPin, which can also be called directly.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.dao.ConsumerItem;

import java.util.Comparator;

class PinComparator implements Comparator<ConsumerItem> {
    final InvoiceIssueActivity activity;

    PinComparator(InvoiceIssueActivity activity) {
        this.activity = activity;
    }

    public int compareByPin(ConsumerItem obj1, ConsumerItem obj2) {
        return obj1.getPin().compareTo(obj2.getPin());
    }

    @Override
    public int compare(ConsumerItem object, ConsumerItem object1) {
        return compareByPin(object, object1);
    }
}
