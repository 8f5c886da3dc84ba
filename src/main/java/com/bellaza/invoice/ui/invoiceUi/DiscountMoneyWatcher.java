/*
 * Derives the discount rate field, as a percentage, from the discount amount and line amount
 * fields of InvoiceProjectEdit. beforeTextChanged detaches the rate field's watcher, and both exit
 * paths reattach it, so the setText calls here do not feed back into it.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

class DiscountMoneyWatcher implements TextWatcher {
    final InvoiceProjectEdit activity;

    DiscountMoneyWatcher(InvoiceProjectEdit invoiceProjectEdit) {
        activity = invoiceProjectEdit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String sum = activity.discountAmountInput.getText().toString();
        String total = activity.amountInput.getText().toString();
        double ratio = 0;
        LogUtil.logLong("afterTextChanged discountMoneyWatcher");
        double amount = 0;
        double discount = 0;
        // An unparsable entry is only logged. That value, and any parsed after it, stays 0, which
        // sends the code to the branch that clears the rate.
        try {
            if (total.length() > 0) {
                amount = Double.valueOf(total);
            }
            if (sum.length() > 0) {
                discount = Double.valueOf(sum);
            }
        } catch (NumberFormatException e) {
            LogUtil.logLong("discountMoneyWatcher incomplete number");
        }
        if (amount != 0 && discount != 0) {
            if (discount > amount) {
                activity.discountRateInput.setText("");
            } else {
                // Example: amount 200 and discount 30 give a rate of 15.
                ratio = discount / amount * 100;
            }
            // The rate is rewritten only when the field is empty or differs from the newly
            // formatted ratio, compared as doubles, so an equal value is left untouched.
            if (discount <= amount && !(activity.discountRateInput.getText().length() > 0
                    && (Double.valueOf(activity.discountRateInput.getText().toString()).doubleValue() == Double
                            .valueOf(activity.priceFormat.format(ratio)).doubleValue()))) {
                LogUtil.logLong("set moneyDiscountRatio");
                activity.discountRateInput.setText(activity.priceFormat.format(ratio));
            }
            activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
        } else {
            activity.discountRateInput.setText("");
            activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        activity.discountRateInput.removeTextChangedListener(activity.discountRatioWatcher);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
