/*
 * Recomputes an invoice line's amount as quantity times price on InvoiceProjectEdit, scaling
 * quantity down when the product would pass 1e9. It sets amountSet when the amount is left to
 * drive the price instead. beforeTextChanged detaches the watchers on the quantity, amount and
 * both discount fields, so this watcher's setText calls do not start them. reattachListeners runs
 * loadInvoiceItem and restores them on every exit path.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

class PriceWatcher implements TextWatcher {
    final InvoiceProjectEdit activity;

    PriceWatcher(InvoiceProjectEdit invoiceProjectEdit) {
        activity = invoiceProjectEdit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String quantity = activity.quantityInput.getText().toString();
        String price = activity.priceInput.getText().toString();
        String amount = activity.amountInput.getText().toString();
        // amountSet is cleared on each edit. It is set only in the else branch below, when
        // quantity is empty, or zero while price is positive.
        activity.amountSet = false;
        LogUtil.logLong("afterTextChanged priceWatcher");
        if (price.length() > 0) {
            activity.showIconOne();
        } else {
            activity.hideIcons();
        }
        if (quantity.length() > 0) {
            if (quantity.startsWith(".")) {
                quantity = "0" + quantity;
            }
        }
        if (amount.length() > 0) {
            if (amount.startsWith(".")) {
                amount = "0" + amount;
            }
        }
        if (price.length() > 0) {
            if (price.startsWith(".")) {
                price = "0" + price;
            }
            // With neither quantity nor amount entered there is nothing to compute, but the
            // listeners are still reattached before returning.
            if (quantity.length() == 0 && amount.length() == 0) {
                // 都为空,不算
                reattachListeners();
                return;
            }
            // 不为空,但值为0也算
            if (quantity.length() > 0 && amount.length() > 0) {
                if (Double.valueOf(quantity) == 0 && Double.valueOf(amount) == 0) {
                    reattachListeners();
                    return;
                }
            }

            // 数量为0且单价>0时不算
            if (!(quantity.length() == 0 || (Double.valueOf(quantity) == 0 && (Double.valueOf(price) > 0)))) {
                // Reached only with a non-empty quantity that is not zero alongside a positive
                // price. That case goes to the else branch and sets amountSet.
                double savedQuantity = 0;
                // Example: quantity 3 and price 4 give amount 12, and the quantity field is not
                // rewritten.
                double total = 0;
                if (quantity.length() > 0 && price.length() > 0) {
                    savedQuantity = Double.valueOf(quantity);
                    total = savedQuantity * Double.valueOf(price);
                }
                boolean bAdjusted = false;
                // Example: quantity 3 and price 4e8 give 1.2e9. 9.9999999999e8 / 4e8 is about 2.5,
                // below 1e8, so quantity becomes that quotient and the amount is pinned just under
                // 1e9.
                if (total > 1E09) {
                    savedQuantity = 9.9999999999E08 / Double.valueOf(price);
                    if (savedQuantity < 1E08) {
                        total = 9.9999999999E08;
                        bAdjusted = true;
                    }
                }
                // When the quotient is 1e8 or more, it still replaces savedQuantity. Price 5 and
                // quantity 3e8 give 1.5e9 and savedQuantity 1.99999999998e8, and one division by
                // 10 writes quantity 1.99999999998e7 and amount 1.5e8.
                while (total > 1E09) {
                    total /= 10;
                    bAdjusted = true;
                    savedQuantity /= 10;
                }
                if (bAdjusted) {
                    activity.quantityInput.setText(activity.priceFormat.format(savedQuantity));
                }
                activity.amountInput.setText(activity.priceFormat.format(total));
                reattachListeners();
            } else {
                activity.amountSet = true;
                reattachListeners();
            }
        } else {
            reattachListeners();
        }
    }

    void reattachListeners() {
        activity.loadInvoiceItem();
        activity.quantityInput.addTextChangedListener(activity.priceWatcher);
        activity.amountInput.addTextChangedListener(activity.sumWatcher);
        activity.discountAmountInput.addTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        activity.quantityInput.removeTextChangedListener(activity.priceWatcher);
        activity.amountInput.removeTextChangedListener(activity.sumWatcher);
        activity.discountAmountInput.removeTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.removeTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
