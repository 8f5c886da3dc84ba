// Stand-in for the date picker library's picker kinds (com.pickerview, not served).
package com.pickerview;

public enum PickerType {
    YEAR_MONTH_DAY
}
