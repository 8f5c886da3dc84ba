/*
 * Shows the password as plain text while the show-password box is checked and masks it otherwise.
 */
package com.bellaza.invoice.main;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginAccountFragment fragment;
    PasswordVisibilityListener(LoginAccountFragment loginAccountFragment) {
        this.fragment = loginAccountFragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            // HideReturnsTransformationMethod displays the characters as typed.
            fragment.loginActivity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            Editable etable = fragment.loginActivity.passwordEdit.getText();
            // The cursor is put back at the end of the text after each switch, so typing continues
            // where it left off.
            Selection.setSelection(etable, etable.length());
        } else {
            fragment.loginActivity.passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            Editable etable = fragment.loginActivity.passwordEdit.getText();
            Selection.setSelection(etable, etable.length());
        }
    }
}
