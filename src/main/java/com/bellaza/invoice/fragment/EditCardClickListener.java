/*
 * Opens InvoiceProjectEdit to edit the line item behind a tapped InvoiceItemCard. The card's
 * InvoiceInfo fields are copied into a new InvoiceLineItem, using the tax-inclusive or
 * tax-exclusive amount fields according to the list's withTax flag. The item is then sent as JSON
 * with isEdit true, and the card's index is stored in ProjectListFragment.selectedPosition.
 */
package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.InvoiceLineItem;
import com.bellaza.invoice.ui.invoiceUi.InvoiceProjectEdit;
import com.google.gson.Gson;

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.a.b;

class EditCardClickListener implements b {

    final InvoiceItemCard outer;

    EditCardClickListener(InvoiceItemCard outer) {
        this.outer = outer;
    }

    @Override
    public void a(a_2 crd, View view) {
        // general edit actions
        InvoiceLineItem item = new InvoiceLineItem(null);

        // The pairing follows what InvoiceItemCard shows for the same getters, e.g.
        // getInvoiceTypeCode is the card title and becomes the product name, so the two classes
        // must change together.
        item.setUnit(outer.item.getBuyerTaxNo());
        item.setDiscount(outer.item.getBuyerName());
        item.setRate(outer.item.getTotalAmount());
        item.setProductName(outer.item.getInvoiceTypeCode());
        item.setRemark(outer.item.getCheckCode());
        item.setTaxCode(outer.item.getTaxAmount());

        // special actions
        if (outer.outer.withTax) {
            item.setAmount(outer.item.getSellerTaxNo());
            item.setSpec(outer.item.getSellerName());
            // A non-null, non-empty print count marks a discounted line, as in InvoiceItemCard;
            // otherwise price and quantity stay unset.
            if (outer.item.getPrintCount() != null && outer.item.getPrintCount().length() > 0) {
                item.setPrice(outer.item.getRemark());
                item.setQuantity(outer.item.getOriginalInvoiceNo());
            }
        } else {
            item.setAmount(outer.item.getInvoiceNumber());
            item.setSpec(outer.item.getIssueDate());
            if (outer.item.getPrintCount() != null && outer.item.getPrintCount().length() > 0) {
                item.setPrice(outer.item.getPrintCount());
                item.setQuantity(outer.item.getOriginalInvoiceNo());
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(item);
        Intent intent = new Intent(outer.outer.activity, InvoiceProjectEdit.class);
        intent.putExtra("withTax", outer.outer.withTax);
        intent.putExtra("invoiceItem", json);
        intent.putExtra("isEdit", true);
        outer.outer.activity.startActivity(intent);
        // indexOf gives -1 if the card is not in cards; removeSelectedItem later removes at this
        // index.
        outer.outer.selectedPosition = outer.outer.cards.indexOf(crd);
        LogUtil.logLong("selectPosition:" + outer.outer.selectedPosition);
    }
}
