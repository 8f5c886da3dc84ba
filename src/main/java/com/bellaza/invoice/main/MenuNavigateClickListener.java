/*
 * Dialog button that ends the pending first-login step: it closes the dialog, starts the menu
 * intent stored by the login button, and clears firstLoginPending.
 */
package com.bellaza.invoice.main;

import android.view.View;

import com.bellaza.invoice.ui.view.DialogBuilder;

class MenuNavigateClickListener implements View.OnClickListener {
    final LoginActivity activity;
    private final DialogBuilder dialog;

    MenuNavigateClickListener(LoginActivity loginActivity, DialogBuilder myDialog) {
        this.activity = loginActivity;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(activity.pendingIntent);
        activity.firstLoginPending = false;
    }
}
