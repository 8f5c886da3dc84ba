/*
 * Keeps an invoice line's amount field equal to price times quantity. afterTextChanged reads the
 * quantity, price and amount fields of the shared InvoiceProjectEdit. It writes a recomputed
 * amount, and a scaled-down price when the product is too large, and updates priceSet.
 * beforeTextChanged detaches the watchers on the amount, price and both discount fields, so these
 * writes do not start them. reattachListeners runs loadInvoiceItem and restores those watchers on
 * every exit path, so the two callbacks must run as a pair.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

class AmountWatcher implements TextWatcher {
    final InvoiceProjectEdit activity;

    AmountWatcher(InvoiceProjectEdit invoiceProjectEdit) {
        activity = invoiceProjectEdit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String quantity = activity.quantityInput.getText().toString();
        String price = activity.priceInput.getText().toString();
        String sum = activity.amountInput.getText().toString();
        // priceSet is cleared on each edit. It is set again only when quantity is present, price
        // is empty or not positive, and the amount parsed above zero.
        activity.priceSet = false;
        LogUtil.logLong("afterTextChanged amountWatcher");
        if (quantity.length() > 0) {
            activity.showIconThree();
        } else {
            activity.hideIcons();
        }
        double savedSum = 0;
        if (sum.length() > 0) {
            // A leading dot is prefixed with a zero, so ".5" becomes "0.5" before parsing; price
            // and quantity get the same treatment below.
            if (sum.startsWith(".")) {
                sum = "0" + sum;
            }
            savedSum = Double.valueOf(sum);
        }

        if (price.length() > 0) {
            if (price.startsWith(".")) {
                price = "0" + price;
            }
        }
        if (quantity.length() > 0) {
            if (quantity.startsWith(".")) {
                quantity = "0" + quantity;
            }
            if (!(price.length() == 0 || !(Double.valueOf(price) > 0))) {
                LogUtil.logLong("amountWatcher afterTextChanged amount" + quantity + ",price:" + price);
                double savedPrice = Double.valueOf(price);
                double total = savedPrice * Double.valueOf(quantity);
                boolean bAdjusted = false;
                // Example: price 2e8 and quantity 10 give 2e9. 9.9999999999e8 / 10 is below 1e8,
                // so price becomes 9.9999999999e7 and the amount is pinned just under 1e9.
                if (total > 1E09) {
                    double cappedPrice = 9.9999999999E08 / Double.valueOf(quantity);
                    if (cappedPrice < 1E08) {
                        savedPrice = cappedPrice;
                        total = 9.9999999999E08;
                        bAdjusted = true;
                    }
                }
                // When the cap above is not taken, the loop scales instead: price 5e8 and quantity
                // 4 give 2e9, divided once by 10 to amount 2e8 and price 5e7.
                while (total > 1E09) {
                    total /= 10;
                    bAdjusted = true;
                    savedPrice /= 10;
                }
                if (bAdjusted) {
                    activity.priceInput.setText(activity.priceFormat.format(savedPrice));
                }
                activity.amountInput.setText(activity.priceFormat.format(total));
            } else {
                if (savedSum > 0) {
                    activity.priceSet = true;
                }
            }
            reattachListeners();
        } else {
            reattachListeners();
        }
    }

    void reattachListeners() {
        activity.loadInvoiceItem();
        activity.amountInput.addTextChangedListener(activity.sumWatcher);
        activity.priceInput.addTextChangedListener(activity.amountWatcher);
        activity.discountAmountInput.addTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        activity.amountInput.removeTextChangedListener(activity.sumWatcher);
        activity.priceInput.removeTextChangedListener(activity.amountWatcher);
        activity.discountAmountInput.removeTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.removeTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
