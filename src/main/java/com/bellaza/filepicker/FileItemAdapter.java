/*
 * Feeds a RecyclerView from a SortedList of files plus one leading header row, handing view types,
 * view creation and binding to the FileItemSource, with null standing for the header item. The
 * files field is set from outside and may be null.
 */
package com.bellaza.filepicker;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.File;

/**
 * Row 0 is the header (the directory shown); the files of the SortedList follow. Views and binding
 * come from the FileItemSource.
 */
class FileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FileItemSource<File> source;
    SortedList<File> files;

    FileItemAdapter(FileItemSource<File> source) {
        this.source = source;
    }

    private File itemAt(int position) {
        // Shifts by one for the header: position 0 gives null, position 3 gives files.get(2).
        return position == 0 ? null : files.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // A null list still shows the header, so the count is 1.
        return files == null ? 1 : files.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return source.compareItems(position, itemAt(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return source.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        source.bindViewHolder((PickerViewHolder) holder, position, itemAt(position));
    }
}
