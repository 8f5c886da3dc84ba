// Stand-in for the date picker library's listener (com.pickerview, not served): told the picked date.
package com.pickerview;

import java.util.Date;

public interface OnDateSelectListener {
    void onDateSelect(Date date);
}
