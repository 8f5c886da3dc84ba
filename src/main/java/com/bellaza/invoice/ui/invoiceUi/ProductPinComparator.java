/*
 * Orders ProductItem objects by their getPin values using compareTo. The raw compare casts both
 * arguments, so any other type throws ClassCastException.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.dao.ProductItem;

import java.util.Comparator;

class ProductPinComparator implements Comparator {
    final InvoiceShowDialog dialog;

    ProductPinComparator(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    public int comparePin(ProductItem product1, ProductItem product2) {
        return product1.getPin().compareTo(product2.getPin());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return comparePin((ProductItem) obj1, (ProductItem) obj2);
    }
}
