/*
 * Dialog button that starts the printer-initialization wait: it shows a loading dialog on the
 * login handler's activity, then closes this dialog.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class PrintInitClickListener implements View.OnClickListener {
    final LoginHandler parent;
    private final DialogBuilder dialog;

    PrintInitClickListener(LoginHandler loginHandle, DialogBuilder myDialog) {
        this.parent = loginHandle;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.showLoadingDialog(
                parent.activity, "打印机初始化,请稍候...",
                true, false);
        dialog.dismiss();
    }
}
