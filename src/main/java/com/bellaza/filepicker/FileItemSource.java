/*
 * Contract a file picker uses for items of type T. It covers ordering, view holders and binding,
 * and click wiring. It also covers path and Uri conversion, parent and root navigation, and a
 * Loader that yields a SortedList.
 */
package com.bellaza.filepicker;

import android.net.Uri;
import android.support.v4.content.Loader;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface FileItemSource<T> {
    int compareItems(int i, T t);

    RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i);

    void bindViewHolder(PickerViewHolder holder, int i, Object item);

    void setItemClickListener(PickerListener listener);

    T itemFromPath(String str);

    String getItemPath(T t);

    boolean isDirectory(T t);

    Uri toUri(T t);

    String getItemName(T t);

    T getParentItem(T t);

    Loader<SortedList<T>> createLoader();

    T getRootItem();
}
