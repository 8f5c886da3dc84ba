/*
 * Click listener that dismisses the DialogBuilder it was built with; DialogUtil uses it as the
 * default confirm action of a plain message dialog.
 */
package com.bellaza.invoice.util;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

/***
 * 取消对话框的事件
 */
class DismissDialogListener implements View.OnClickListener {

    private final DialogBuilder dialog;

    DismissDialogListener(DialogBuilder dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
