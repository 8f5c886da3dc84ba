/*
 * Sends the current operator to the operator edit screen and closes the dialog. The result returns
 * to the login activity under requestCodeFirst.
 */
package com.bellaza.invoice.main;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.sysManagerUi.InvoiceOperatorEdit;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.google.gson.Gson;

/**
 * 打开当前开票员编辑界面的点击事件
 */
class OperatorEditClickListener implements View.OnClickListener {

    private final DialogBuilder dialog;
    final LoginActivity activity;

    OperatorEditClickListener(LoginActivity loginActivity, DialogBuilder myDialog) {
        this.activity = loginActivity;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        // The current operator goes to the edit screen as JSON under the "item" extra.
        Intent intent = new Intent(activity, InvoiceOperatorEdit.class);
        intent.putExtra("item", new Gson().toJson(InvoiceApp.curKpyItem));
        activity.startActivityForResult(intent, activity.requestCodeFirst);
        dialog.dismiss();
    }
}
