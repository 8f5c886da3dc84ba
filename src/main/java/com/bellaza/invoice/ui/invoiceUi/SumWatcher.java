/*
 * Derives an invoice line's unit price from the amount and quantity fields of InvoiceProjectEdit,
 * keeping the price at about 1e8 or less by raising quantity. It sets recalcPending when quantity
 * cannot be used but a positive price is present. beforeTextChanged detaches the watchers on the
 * quantity, price and both discount fields, so the setText calls here do not start them.
 * reattachListeners runs loadInvoiceItem and restores them on every exit path.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

class SumWatcher implements TextWatcher {
    final InvoiceProjectEdit activity;

    SumWatcher(InvoiceProjectEdit invoiceProjectEdit) {
        activity = invoiceProjectEdit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String sum = activity.amountInput.getText().toString();
        String price = activity.priceInput.getText().toString();
        String quantity = activity.quantityInput.getText().toString();
        activity.recalcPending = false;
        if (sum.length() > 0) {
            activity.showIconTwo();
        } else {
            activity.hideIcons();
        }
        LogUtil.logLong("afterTextChanged sumWatcher");
        if (sum.length() > 0) {
            if (sum.startsWith(".")) {
                sum = "0" + sum;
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
            }
            // Without quantity or price there is nothing to pair the amount with, so nothing is
            // written.
            if (quantity.length() == 0 && price.length() == 0) {
                // 都为空,不算
                reattachListeners();
                return;
            }
            // 不为空,但值为0也算
            if (quantity.length() > 0 && price.length() > 0) {
                if (Double.valueOf(quantity) == 0 && Double.valueOf(price) == 0) {
                    reattachListeners();
                    return;
                }
            }
            double savedSum = Double.valueOf(sum);
            // Example: amount 100 and quantity 4 give price 25, written back without changing
            // quantity.
            if (quantity.length() > 0 && Double.valueOf(quantity) > 0) {
                double savedQuantity = Double.valueOf(quantity);
                double savedPrice = savedSum / savedQuantity;
                boolean bAdjusted = false;
                // Example: amount 1e9 and quantity 2 give 5e8. Quantity becomes 1e9 /
                // 9.9999999999e7, about 10.0000000001, and price is pinned at 9.9999999999e7, so
                // both fields are rewritten.
                if (savedPrice > 1E08) {
                    savedQuantity = savedSum / 9.9999999999E07;
                    if (savedQuantity < 1E08) {
                        savedPrice = 9.9999999999E07;
                        bAdjusted = true;
                    }
                }
                // The loop runs only when the replacement quantity was 1e8 or more; it scales the
                // local values but does not set bAdjusted.
                while (savedPrice > 1E08) {
                    savedPrice /= 10;
                    savedQuantity *= 10;
                }
                if (bAdjusted) {
                    activity.quantityInput.setText(activity.priceFormat.format(savedQuantity));
                }
                activity.priceInput.setText(activity.priceFormat.format(savedPrice));
            } else {
                // With quantity empty or not positive, no price is derived, and recalcPending
                // records that a positive price is already present.
                if (price.length() > 0 && Double.valueOf(price) > 0) {
                    activity.recalcPending = true;
                }
            }
            reattachListeners();
        } else {
            reattachListeners();
        }
    }

    void reattachListeners() {
        activity.loadInvoiceItem();
        activity.quantityInput.addTextChangedListener(activity.priceWatcher);
        activity.priceInput.addTextChangedListener(activity.amountWatcher);
        activity.discountAmountInput.addTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        activity.quantityInput.removeTextChangedListener(activity.priceWatcher);
        activity.priceInput.removeTextChangedListener(activity.amountWatcher);
        activity.discountAmountInput.removeTextChangedListener(activity.discountMoneyWatcher);
        activity.discountRateInput.removeTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
