/*
 * Dialog button that marks serial initialization as done: it sets InvoiceApp.bSerialInitOk,
 * removes the loading dialog from the login handler's activity, and closes this dialog.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

/**
 * 初始化按钮点击事件
 */
class SerialInitClickListener implements View.OnClickListener {
    private final DialogBuilder dialog;
    final LoginHandler parent;

    SerialInitClickListener(LoginHandler loginHandle, DialogBuilder myDialog) {
        this.parent = loginHandle;
        this.dialog = myDialog;

    }

    @Override
    public void onClick(View v) {
        InvoiceApp.bSerialInitOk = true;
        parent.activity.dismissLoadingDialog();
        dialog.dismiss();
    }
}
