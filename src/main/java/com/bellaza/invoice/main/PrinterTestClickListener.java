/*
 * Runs the printer test task on the shared thread pool so the serial calls stay off the UI thread.
 */
package com.bellaza.invoice.main;

import android.view.View;

/**
 * 点击回走纸事件
 */
class PrinterTestClickListener implements View.OnClickListener {
    final BaseBackActivity activity;
    PrinterTestClickListener(BaseBackActivity baseBackActivity) {
        this.activity = baseBackActivity;
    }

    @Override
    public void onClick(View v) {
        InvoiceApp.catcheThreadPool.execute(new PrinterTestTask(this));
    }
}
