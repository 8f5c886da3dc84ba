/*
 * Caches the account text and delete button of one dropdown row so recycled rows skip view
 * lookups.
 */
package com.bellaza.invoice.main;

import android.widget.Button;
import android.widget.TextView;

class AccountViewHolder {
    TextView accountText;
    Button deleteButton;
    final LoginActivity loginActivity;

    AccountViewHolder(LoginActivity activity) {
        loginActivity = activity;
    }
}
