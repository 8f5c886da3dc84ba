package com.bellaza.filepicker;

/**
 * Receives taps on the picker's rows.
 */
interface PickerListener {
    void onItemClicked(PickerViewHolder holder);
}
