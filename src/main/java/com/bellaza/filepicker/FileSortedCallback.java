/*
 * SortedList callback for File items. Through SortedListAdapterCallback it forwards list changes
 * to a RecyclerView adapter. It orders files by delegating to the FileLoader's owner, and treats
 * two entries as equal when both their absolute path and their regular-file flag match.
 */
package com.bellaza.filepicker;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import java.io.File;

class FileSortedCallback extends SortedListAdapterCallback<File> {
    final FileLoader picker;

    FileSortedCallback(FileLoader picker, RecyclerView.Adapter adapter) {
        super(adapter);
        this.picker = picker;
    }

    public int compareFiles(File file, File file2) {
        return picker.owner.compareFiles(file, file2);
    }

    @Override
    public boolean areContentsTheSame(File file, File file2) {
        return isSameFile(file, file2);
    }

    @Override
    public boolean areItemsTheSame(File file, File file2) {
        return isSameItem(file, file2);
    }

    public boolean isSameFile(File file, File file2) {
        // Both must match: a regular file and a directory at the same absolute path count as
        // different.
        return file.getAbsolutePath().equals(file2.getAbsolutePath()) && file.isFile() == file2.isFile();
    }

    public boolean isSameItem(File file, File file2) {
        return isSameFile(file, file2);
    }

    @Override
    public int compare(File file, File file2) {
        return compareFiles(file, file2);
    }
}
