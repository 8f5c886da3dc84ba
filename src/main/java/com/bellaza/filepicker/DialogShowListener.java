/*
 * Wires the folder dialog once it is on screen, when its buttons and EditText can be found. One
 * button cancels; the other starts disabled and confirms. A FolderNameWatcher holding that confirm
 * button watches the text.
 */
package com.bellaza.filepicker;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.bellaza.invoice.R;

class DialogShowListener implements DialogInterface.OnShowListener {
    final FolderNameDialog owner;

    DialogShowListener(FolderNameDialog folderNameDialog) {
        this.owner = folderNameDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        EditText editText = (EditText) alertDialog.findViewById(R.id.new_folder_text);
        // The button handlers are set directly on the buttons rather than through the builder, so
        // a rejected name does not close the dialog.
        alertDialog.getButton(-2).setOnClickListener(new CancelClickListener(this, alertDialog));
        Button button = alertDialog.getButton(-1);
        // Starts disabled; the FolderNameWatcher added below is given this button.
        button.setEnabled(false);
        button.setOnClickListener(new ConfirmClickListener(this, editText, alertDialog));
        editText.addTextChangedListener(new FolderNameWatcher(this, button));
    }
}
