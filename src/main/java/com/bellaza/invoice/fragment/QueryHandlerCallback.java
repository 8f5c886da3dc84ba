/*
 * Handles the query messages on the handler's thread. Message 0 opens a non-cancelable loading
 * dialog; message 1 clears querying, closes the dialog and briefly toasts statusMessage. Returning
 * false lets the Handler's own handleMessage run as well.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.print.LogUtil;

class QueryHandlerCallback implements Handler.Callback {
  final InvoiceQueryFragment fragment;
  
  QueryHandlerCallback(InvoiceQueryFragment invoicequeryfragment) {
    fragment = invoicequeryfragment;
  }

  public boolean handleMessage(Message message) {
    LogUtil.logLong("mHandler rcv");
    switch (message.what) {
      case 0:
        fragment.showLoading("发票查询...", true, false);
        break;
      case 1:
    	fragment.querying = false;
        fragment.hideLoading();
        if (fragment.statusMessage != null) {
        	Toast.makeText(fragment.activity, fragment.statusMessage, 0).show();
        	}
        break;
    }
    return false;
  }
}
