/*
 * Folder-name dialog for creating a new folder; display builds it, sets the callback and shows it
 * under the tag new_folder_fragment.
 */
package com.bellaza.filepicker;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class CreateFolderDialog extends FolderNameDialog {
    public static void display(FragmentManager fragmentManager, FolderNameCallback folderNameCallback) {
        FolderNameDialog createFolderDialog = new CreateFolderDialog();
        createFolderDialog.setListener(folderNameCallback);
        createFolderDialog.show(fragmentManager, "new_folder_fragment");
    }

    @Override
    protected boolean isValidName(String str) {
        // Rejects null or empty text, any slash, and the names . and ..; e.g. "a/b" fails and
        // "docs" passes.
        return (TextUtils.isEmpty(str) || str.contains("/") || str.equals(".") || str.equals("..")) ? false : true;
    }
}
