/*
 * Runs UI actions posted to EditProductActivity's handler: message 1 opens the name field's
 * dropdown, and message 2 moves focus to the quantity field and clicks it. Every case returns
 * false, so the Handler's own handleMessage also runs.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.os.Handler;
import android.os.Message;

class EditProductHandler implements Handler.Callback {
    final EditProductActivity activity;

    EditProductHandler(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.nameInput.showDropDown();
                return false;
            case 2:
                activity.quantityInput.requestFocus();
                activity.quantityInput.requestFocusFromTouch();
                activity.quantityInput.performClick();
                return false;
            default:
                return false;
        }
    }
}
