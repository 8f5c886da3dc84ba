package com.bellaza.filepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * One row of the picker: its text view (a CheckBox for files) and the item it shows, null for
 * the header row.
 */
class PickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView text;
    Object item;
    private final PickerListener listener;

    PickerViewHolder(TextView view, PickerListener listener) {
        super(view);
        this.text = view;
        this.listener = listener;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onItemClicked(this);
    }
}
