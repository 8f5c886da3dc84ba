/*
 * Opens the end-date picker from the end-date row, preloaded with the date in the end year, month
 * and day fields. It first resets the preset spinner to its prompt entry, so a hand-picked date no
 * longer shows a preset.
 */
package com.bellaza.invoice.fragment;

import android.view.Gravity;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class EndDateClickListener implements View.OnClickListener {
    final InvoiceQueryFragment fragment;

    EndDateClickListener(InvoiceQueryFragment invoicequeryfragment) {
      fragment = invoicequeryfragment;
    }

    public void onClick(View v) {
      fragment.presetSpinner.setSelection(0);

      String endTime = fragment.endYearText.getText().toString()
          + fragment.getPaddedText(fragment.endMonthText)
          + fragment.getPaddedText(fragment.endDayText);
      // Stays null when the fields don't form a valid yyyyMMdd string, and setDate then receives
      // that null.
      Date date = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      try {
        date = sdf.parse(endTime);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      fragment.endDatePicker.showAtLocation(fragment.endYearText, Gravity.BOTTOM, 0, 0,
          new Date());
      fragment.endDatePicker.setDate(date);
    }
  }
