/*
 * Opens the start-date picker from the start-date row, preloaded with the date in the start year,
 * month and day fields. It first resets the preset spinner to its prompt entry, so a hand-picked
 * date no longer shows a preset.
 */
package com.bellaza.invoice.fragment;

import android.view.Gravity;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class StartDateClickListener implements View.OnClickListener {
    final InvoiceQueryFragment fragment;
    StartDateClickListener(InvoiceQueryFragment invoicequeryfragment) {
      fragment = invoicequeryfragment;
    }

    public void onClick(View v) {
      fragment.presetSpinner.setSelection(0);

      String startTime = fragment.startYearText.getText().toString()
          + fragment.getPaddedText(fragment.startMonthText)
          + fragment.getPaddedText(fragment.startDayText);
      // Stays null when the fields don't form a valid yyyyMMdd string, and setDate then receives
      // that null.
      Date date = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      try {
        date = sdf.parse(startTime);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      fragment.startDatePicker.showAtLocation(fragment.startYearText, Gravity.BOTTOM, 0, 0,
          new Date());
      fragment.startDatePicker.setDate(date);
    }
  }
