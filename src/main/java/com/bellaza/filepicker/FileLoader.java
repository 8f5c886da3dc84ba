package com.bellaza.filepicker;

import android.os.FileObserver;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.util.SortedList;

import java.io.File;

/**
 * Lists the picker's current directory, sorted by the picker, and loads again when the directory
 * changes.
 */
class FileLoader extends AsyncTaskLoader<SortedList<File>> {
    final FilePickerActivity owner;
    private final File dir;
    private FileObserver observer;

    FileLoader(FilePickerActivity owner) {
        super(owner);
        this.owner = owner;
        this.dir = owner.currentDir;
    }

    @Override
    public SortedList<File> loadInBackground() {
        File[] list = dir.listFiles();
        // The list is filled off the UI thread, so it reports to an adapter no view shows.
        SortedList<File> files = new SortedList<File>(File.class,
                new FileSortedCallback(this, new FileItemAdapter(owner)), list == null ? 0 : list.length);
        files.beginBatchedUpdates();
        if (list != null) {
            for (File f : list) {
                files.add(f);
            }
        }
        files.endBatchedUpdates();
        return files;
    }

    @Override
    protected void onStartLoading() {
        if (observer == null) {
            observer = new DirectoryObserver(this, dir.getPath(), FileObserver.CREATE | FileObserver.DELETE
                    | FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
            observer.startWatching();
        }
        forceLoad();
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
