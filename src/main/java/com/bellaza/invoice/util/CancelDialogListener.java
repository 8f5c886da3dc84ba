/*
 * Click listener that cancels the AlertDialog given at construction, so a button can close that
 * dialog when tapped.
 */
package com.bellaza.invoice.util;

import android.app.AlertDialog;
import android.view.View;

/***
 * 取消对话框的事件
 */
class CancelDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;
    CancelDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
