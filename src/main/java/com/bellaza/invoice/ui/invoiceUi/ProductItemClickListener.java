/*
 * Handles a pick from the product list in EditProductActivity. The placeholder entry opens
 * ProductEncodingSetTab in selection mode; any other product fills tax rate, unit and price,
 * clears amount and quantity, links the product to invoiceItem and moves focus and keyboard to
 * quantity. Either way the name cursor ends at the text's end.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.ui.sysSettingUi.ProductEncodingSetTab;

import java.text.DecimalFormat;

class ProductItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
  final EditProductActivity activity;

  ProductItemClickListener(EditProductActivity s) {
    activity = s;
  }

  @Override
  public void onItemClick(
      AdapterView<?> adapterView,
      View view,
      int index,
      long itemSN) {
    ProductItem item = activity.productAdapter.getItem(index);
    if (item.getName().equals("<从本机常用商品库中选取>")) {
      Intent intent =
          new Intent(
              activity,
              ProductEncodingSetTab.class);
      // The result returns to the activity with request code 1; the name field is emptied first.
      intent.putExtra("SELECT", true);
      activity.nameInput.setText("");
      activity.startActivityForResult(intent, 1);
    } else {
      activity.fillFromProduct(item);
      activity.taxRateView.setText(String
          .valueOf(item.getTaxRatio()));
      activity.amountInput.setText("");
      activity.quantityInput.setText("");
      activity.unitInput.setText(item.getUnit());
      // The pattern always gives three decimals and at least one integer digit, e.g. 12.5 shows
      // "12.500" and 0.5 "0.500".
      activity.priceInput
          .setText(new DecimalFormat(
              "########0.000").format(item
              .getPrice()));
      activity.invoiceItem.setProductItem(item);
      activity.quantityInput.requestFocus();
      activity.quantityInput.requestFocusFromTouch();
      activity.quantityInput.performClick();
      InvoiceApp.showInput(activity,
              activity.quantityInput);
    }
    activity.nameInput.setSelection(activity.nameInput.getText()
            .toString().length());
  }
}
