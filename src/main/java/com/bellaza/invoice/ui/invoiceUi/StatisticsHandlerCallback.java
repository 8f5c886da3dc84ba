/*
 * On any message, whatever its code, removes statsFragment, shows the first statistics entry
 * through an InvoiceStatsAdapter, titles the action bar with start and end dates, and reveals the
 * list and print button.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellaza.invoice.adapter.InvoiceStatsAdapter;

class StatisticsHandlerCallback implements Handler.Callback {
  private final InvoiceStaticActivity activity;

  StatisticsHandlerCallback(InvoiceStaticActivity s) {
    activity = s;
  }

  @Override
  public boolean handleMessage(final Message msg) {
    activity
        .getFragmentManager()
        .beginTransaction()
        .remove(activity.statsFragment)
        .commit();
    InvoiceStatsAdapter adapter =
        new InvoiceStatsAdapter(activity, activity.statistics.get(0));
    activity
        .getSupportActionBar()
        .setTitle("发票统计（" + activity.startDate + "到"
            + activity.endDate + "）");
    activity.listView.setAdapter(adapter);
    activity.listView.setVisibility(View.VISIBLE);
    activity.printButton.setVisibility(View.VISIBLE);
    return false;
  }
}
