/*
 * Gather button handler. It shows progress and runs RecycleTask on the shared pool, and message 2
 * from that task later closes the progress.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

class RecycleClickListener implements View.OnClickListener {
    final InvoiceDistributeFragment fragment;


    RecycleClickListener(InvoiceDistributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress("从税控盘回收发票到报税盘...", true, false);
        InvoiceApp.catcheThreadPool.execute(new RecycleTask(this));
    }
}
