/*
 * Base DialogFragment that asks for a folder name, leaving subclasses to decide which names are
 * valid. onCreateDialog builds an AlertDialog from the dialog_new_folder layout with two buttons
 * and null button handlers. The working handlers come from DialogShowListener once the dialog
 * shows.
 */
package com.bellaza.filepicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.bellaza.invoice.R;

public abstract class FolderNameDialog extends DialogFragment {
    /**
     * Null until setListener is called; ConfirmClickListener checks for null before using it.
     */
    FolderNameCallback listener = null;

    public void setListener(FolderNameCallback folderNameCallback) {
        this.listener = folderNameCallback;
    }

    protected abstract boolean isValidName(String str);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Dialog dialog = builder.setView(R.layout.dialog_new_folder).setTitle("创建文件").setNegativeButton(17039360, null).setPositiveButton(17039370, null).create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }
}
