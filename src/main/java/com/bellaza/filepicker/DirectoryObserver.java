package com.bellaza.filepicker;

import android.os.FileObserver;

class DirectoryObserver extends FileObserver {
    final EnterpriseInfoTask picker;

    DirectoryObserver(EnterpriseInfoTask picker, String str, int i) {
        super(str, i);
        this.picker = picker;
    }

    @Override
    public void onEvent(int i, String str) {
        this.picker.onContentChanged();
    }
}
