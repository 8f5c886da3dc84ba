/*
 * Re-checks the folder name after each edit, enabling the OK button only when isValidName, reached
 * through the DialogShowListener's owner, accepts the full current text; the before and on-change
 * callbacks do nothing.
 */
package com.bellaza.filepicker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the folder dialog's OK button only while the typed name is valid.
 */
class FolderNameWatcher implements TextWatcher {
    final DialogShowListener owner;
    private final Button okButton;

    FolderNameWatcher(DialogShowListener dialogShowListener, Button button) {
        this.owner = dialogShowListener;
        this.okButton = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button's state depends only on the latest text, not on the edit itself.
        okButton.setEnabled(owner.owner.isValidName(s.toString()));
    }
}
