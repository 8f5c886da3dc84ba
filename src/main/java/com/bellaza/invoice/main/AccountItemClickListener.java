/*
 * Fills the login form from the account picked in the dropdown popup. It copies the account into
 * the account field, closes the popup, restores the remembered password and checkbox state, and
 * moves focus to the password field.
 */
package com.bellaza.invoice.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 登录账号设置
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {


    final LoginActivity activity;
    private final PopupWindow popupWindow;

    AccountItemClickListener(LoginActivity loginActivity, PopupWindow myPopupWindow) {
        this.activity = loginActivity;
        this.popupWindow = myPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is kept in errorCount and used below as the index into
        // InvoiceApp.listKpy, so it must match the adapter's row order.
        activity.errorCount = position;

        activity.accountEdit.setText(InvoiceApp.listKpy.get(position).getAccount());
        activity.accountEdit.setSelection(activity.accountEdit.getText().toString().length());
        popupWindow.dismiss();

        if (InvoiceApp.listKpy.get(activity.errorCount).getPwdRemember()) {
            String pwdStr = InvoiceApp.listKpy.get(activity.errorCount).getPwd();
            // An empty stored password is shown as it is; any other value goes through
            // InvoiceApp.decPwd first.
            if (pwdStr.equals("")) {
                activity.passwordEdit.setText(pwdStr);
            } else {
                activity.passwordEdit.setText(InvoiceApp.decPwd(pwdStr));
            }
            activity.checkBox.setChecked(true);
        } else {
            activity.passwordEdit.setText("");
            activity.checkBox.setChecked(false);
        }
        activity.passwordEdit.requestFocus();
        activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());

    }
}
