/*
 * Receives the name typed into a folder dialog after it passes isValidName.
 */
package com.bellaza.filepicker;

public interface FolderNameCallback {
    void onNameEntered(String str);
}
