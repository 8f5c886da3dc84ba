/*
 * Fills the six date fields from the preset spinner with today, this week up to today, this month
 * up to today, or the whole of last month. Selections are ignored while a query runs, and the
 * first callback is dropped through skipSpinnerEvent. After the fields are filled, a
 * stored-invoice query is submitted only when fragment.autoQuery is set.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.Calendar;

class PresetItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final InvoiceQueryFragment fragment;

    PresetItemSelectedListener(InvoiceQueryFragment invoicequeryfragment) {
      fragment = invoicequeryfragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
      // The flag is cleared as the callback is skipped, so only the first callback is dropped.
      if (fragment.skipSpinnerEvent) {
        fragment.skipSpinnerEvent = false;
        return;
      }
      if (fragment.querying)
        return;
      Calendar calendar = Calendar.getInstance();
      int year, month, day;
      // Position 0 maps to -1 and leaves the fields untouched; the date click listeners reset the
      // spinner to this position.
      switch (position - 1) { // 第一项为提示
        case -1:
          return;
        case 0: // 当天
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
          day = calendar.get(Calendar.DAY_OF_MONTH);
          fragment.startYearText.setText(year + "");
          fragment.endYearText.setText(year + "");
          fragment.startDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.startMonthText.setText(fragment.padTwoDigits(month + ""));
          fragment.endDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.endMonthText.setText(fragment.padTwoDigits(month + ""));
          break;
        case 1: // 本周 周日按所在周的周一计算
        {
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
          day = calendar.get(Calendar.DAY_OF_MONTH);

          fragment.endYearText.setText(year + "");
          fragment.endDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.endMonthText.setText(fragment.padTwoDigits(month + ""));

          // 向前偏移一天，使周日仍落在以周一开始的本周内
          calendar.add(Calendar.DAY_OF_MONTH, -1);
          // When the calendar's week starts on Sunday, setting MONDAY moves to that week's Monday.
          // From a Sunday, the step back to Saturday leads to the Monday six days earlier. From a
          // Monday, the step back to Sunday leads forward to the same Monday.
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 美国从周日开始算一周

          day = calendar.get(Calendar.DAY_OF_MONTH);
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
          fragment.startYearText.setText(year + "");
          fragment.startDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.startMonthText.setText(fragment.padTwoDigits(month + ""));
        }
          break;
        case 2: // 本月
        {
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH) + 1;// 月份从0开始
          day = calendar.get(Calendar.DAY_OF_MONTH);

          fragment.startYearText.setText(year + "");
          fragment.endYearText.setText(year + "");
          // The range runs from day 01 of the current month to today.
          fragment.startDayText.setText("01");
          fragment.startMonthText.setText(fragment.padTwoDigits(month + ""));
          fragment.endDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.endMonthText.setText(fragment.padTwoDigits(month + ""));
        }
          break;
        case 3: // 上个月
        {
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH);// 月份从0开始，即上个月
          day = calendar.get(Calendar.DAY_OF_MONTH);
          // January gives 0 here, so the range moves to December of the previous year, days 01 to
          // 31.
          if (month == 0) {
            year--;
            month = 12;
          }
          // Finds the month's last day: 31 or 30 from the fragment's lists, or else February with
          // the leap-year rule. In March of a year divisible by 4 but not by 100, month is 2 and
          // day becomes 29.
          if (fragment.longMonthList.contains(String.valueOf(month))) {
            day = 31;
          } else if (fragment.shortMonthList.contains(String.valueOf(month))) {
            day = 30;
          } else { // 2月份
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
              day = 29; // 闰年
            else
              day = 28;
          }
          fragment.startYearText.setText(year + "");
          fragment.endYearText.setText(year + "");
          fragment.startDayText.setText("01");
          fragment.endDayText.setText(fragment.padTwoDigits(day + ""));
          fragment.startMonthText.setText(fragment.padTwoDigits(month + ""));
          fragment.endMonthText.setText(fragment.padTwoDigits(month + ""));
        }
          break;
        default:
          break;
      }
      // Runs the same stored-invoice query as the query button, through PresetQueryTask.
      if (fragment.autoQuery) {
        fragment.queryFuture = InvoiceApp.catcheThreadPool.submit(new PresetQueryTask(this));
      }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

  }
