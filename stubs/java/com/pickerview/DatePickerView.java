// Stand-in for the date picker library's popup (com.pickerview, not served): an AlertDialog holding an
// android.widget.DatePicker; "确定" tells the listener the picked date (at 00:00) and closes it.
package com.pickerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerView {
    private final DatePicker picker;
    private final AlertDialog dialog;
    private OnDateSelectListener listener;

    /** Only YEAR_MONTH_DAY exists, so the type changes nothing. */
    public DatePickerView(Activity activity, PickerType type) {
        picker = new DatePicker(activity);
        dialog = new AlertDialog.Builder(activity).setView(picker)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        listener.onDateSelect(calendar.getTime());
                    }
                })
                .setNegativeButton("取消", null).create();
        setDate(null);
    }

    /** Wheels that run round; a DatePicker has no such switch, so this changes nothing. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the popup set to date; a dialog has its own place, so parent, gravity, x and y are not used. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setDate(date);
        dialog.show();
    }

    /** Sets the picker to date; null is now. */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
