package com.bellaza.invoice.ui.invoiceUi;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

/**
 * Keeps the discount ratio at or below 100 and recalculates the discount on each edit. It detaches
 * its own watcher and the money watcher while editing, so the two fields do not trigger each
 * other.
 */
class DiscountRatioWatcher implements TextWatcher {
    final InvoiceProjectEdit activity;
    String lastText;

    DiscountRatioWatcher(InvoiceProjectEdit edit) {
        activity = edit;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogUtil.logLong("afterTextChanged discountRatioWatcher");
        // Reattaches the money watcher removed in beforeTextChanged once this edit is complete.
        activity.discountAmountInput.addTextChangedListener(activity.discountMoneyWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The money field is recalculated from the ratio, so its watcher is detached meanwhile
        activity.discountAmountInput.removeTextChangedListener(activity.discountMoneyWatcher);
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Detached so the setText calls below do not re-enter this method; reattached at the end.
        activity.discountRateInput.removeTextChangedListener(activity.discountRatioWatcher);
        String s = activity.discountRateInput.getText().toString();
        double d = 0.0D;
        // Empty text counts as a ratio of 0.
        if (s.length() > 0) {
            try {
                d = Double.valueOf(s).doubleValue();
            } catch (NumberFormatException e) {
                // Partial input such as a lone "." or "-" counts as 0 until more is typed.
                d = 0.0D;
            }
        }
        // A ratio above 100 is rejected and the previous text restored
        if (d > 100D) {
            activity.discountRateInput.setText(lastText);
            LogUtil.logLong((new StringBuilder()).append("moneyDiscountRatio set2:").append(lastText).toString());
        }
        activity.loadInvoiceItem();
        // Remembered as the text to restore when a later input goes above 100.
        lastText = activity.discountRateInput.getText().toString();
        // Puts the cursor at the end after the text may have been replaced.
        activity.discountRateInput.setSelection(activity.discountRateInput.getText().length());
        activity.discountRateInput.addTextChangedListener(activity.discountRatioWatcher);
    }
}
