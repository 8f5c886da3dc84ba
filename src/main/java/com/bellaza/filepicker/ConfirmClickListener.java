/*
 * Click handler for the folder dialog's confirm button. It reads the typed text and checks it with
 * the owning FolderNameDialog's isValidName. A valid name goes to that dialog's callback, then the
 * dialog is dismissed.
 */
package com.bellaza.filepicker;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
    final DialogShowListener owner;
    private final EditText input;
    private final AlertDialog dialog;

    ConfirmClickListener(DialogShowListener dialogShowListener, EditText editText, AlertDialog alertDialog) {
        this.owner = dialogShowListener;
        this.input = editText;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String name = this.input.getText().toString();
        DialogShowListener dialogShowListener = this.owner;
        // An invalid name returns early, so the dialog stays open and nothing is reported.
        if (!dialogShowListener.owner.isValidName(name)) {
            return;
        }

        // A missing callback is allowed; the dialog still closes.
        if (dialogShowListener.owner.listener != null) {
            this.owner.owner.listener.onNameEntered(name);
        }
        this.dialog.dismiss();
    }
}
