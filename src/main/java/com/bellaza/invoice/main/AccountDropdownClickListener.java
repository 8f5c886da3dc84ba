/*
 * Opens the account dropdown on the login activity's account field when the fragment's dropdown
 * button is clicked.
 */
package com.bellaza.invoice.main;

import android.view.View;

class AccountDropdownClickListener implements View.OnClickListener {
    final LoginAccountFragment fragment;
    AccountDropdownClickListener(LoginAccountFragment loginAccountFragment) {
        this.fragment = loginAccountFragment;
    }
    @Override
    public void onClick(View v) {
        fragment.loginActivity.showDropdown(fragment.loginActivity.accountEdit);
    }
}
