/*
 * Writes a date chosen in the end-date picker back into the end year, month and day fields by
 * cutting its yyyyMMdd string at 4 and 6, so month 3 and day 5 become "03" and "05".
 */
package com.bellaza.invoice.fragment;

import com.pickerview.OnDateSelectListener;

import java.util.Date;

class EndDatePickListener implements OnDateSelectListener {
    final InvoiceQueryFragment fragment;

    EndDatePickListener(InvoiceQueryFragment invoicequeryfragment) {
      fragment = invoicequeryfragment;
    }

    public void onDateSelect(Date paramDate) {
        String endTime = InvoiceQueryFragment.formatDate(paramDate);
        fragment.endYearText.setText(endTime.substring(0, 4));
        fragment.endMonthText.setText(endTime.substring(4, 6));
        fragment.endDayText.setText(endTime.substring(6, 8));
    }
  }
