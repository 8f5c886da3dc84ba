/*
 * Hands each click to a new LocateTask on InvoiceApp.catcheThreadPool, keeping the serial call off
 * the UI thread.
 */
package com.bellaza.invoice.print;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

class LocateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        //定位
        InvoiceApp.catcheThreadPool.execute(new LocateTask(this));
    }
}
