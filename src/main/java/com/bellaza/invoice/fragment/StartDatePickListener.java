/*
 * Writes a date chosen in the start-date picker back into the start year, month and day fields by
 * cutting its yyyyMMdd string at 4 and 6, so month 3 and day 5 become "03" and "05".
 */
package com.bellaza.invoice.fragment;

import com.pickerview.OnDateSelectListener;

import java.util.Date;

class StartDatePickListener implements OnDateSelectListener {
  final InvoiceQueryFragment fragment;

  StartDatePickListener(InvoiceQueryFragment invoicequeryfragment) {
    fragment = invoicequeryfragment;
  }

  public void onDateSelect(Date paramDate) {
      String startTime = InvoiceQueryFragment.formatDate(paramDate);
      fragment.startYearText.setText(startTime.substring(0, 4));
      fragment.startMonthText.setText(startTime.substring(4, 6));
      fragment.startDayText.setText(startTime.substring(6, 8));
  }
}
