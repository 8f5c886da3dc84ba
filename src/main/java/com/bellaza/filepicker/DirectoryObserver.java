/*
 * FileObserver that passes every event on its watched path to FileLoader.onContentChanged,
 * whatever the event kind or file name.
 */
package com.bellaza.filepicker;

import android.os.FileObserver;

class DirectoryObserver extends FileObserver {
    final FileLoader picker;

    DirectoryObserver(FileLoader picker, String str, int i) {
        super(str, i);
        this.picker = picker;
    }

    @Override
    public void onEvent(int i, String str) {
        this.picker.onContentChanged();
    }
}
