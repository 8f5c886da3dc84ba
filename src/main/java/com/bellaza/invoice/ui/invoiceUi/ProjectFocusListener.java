/*
 * Focus handler for InvoiceProjectEdit's inputs: gaining focus on a non-empty price, amount or
 * quantity field shows that field's icon, while an empty field, focus loss or any other view hides
 * the icons.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

class ProjectFocusListener implements View.OnFocusChangeListener {
    final InvoiceProjectEdit activity;

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (view == activity.priceInput) {
            if (flag) {
                if (activity.priceInput.getText().toString().length() > 0)
                    activity.showIconOne();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else if (view == activity.amountInput) {
            if (flag) {
                if (activity.amountInput.getText().toString().length() > 0)
                    activity.showIconTwo();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else if (view == activity.quantityInput) {
            if (flag) {
                if (activity.quantityInput.getText().toString().length() > 0)
                    activity.showIconThree();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else {
            activity.hideIcons();
        }
        // Runs after the icon update for every view this listener is set on, so leaving any field
        // writes the inputs back through saveInputsToItem.
        if (!flag)
            activity.saveInputsToItem();
    }

    ProjectFocusListener(InvoiceProjectEdit edit) {
        activity = edit;
    }
}
