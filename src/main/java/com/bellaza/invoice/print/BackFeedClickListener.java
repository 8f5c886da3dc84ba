/*
 * Hands each click to a new BackFeedTask on the shared InvoiceApp.catcheThreadPool, so the serial
 * printer work runs off the UI thread.
 */
package com.bellaza.invoice.print;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

class BackFeedClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        //退票
        Runnable eject = new BackFeedTask(this);
        InvoiceApp.catcheThreadPool.execute(eject);
    }
}
