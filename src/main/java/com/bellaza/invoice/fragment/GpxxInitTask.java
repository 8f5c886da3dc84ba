/*
 * Background step for ClaimFragment. It unlocks, runs initGpxx only if unlocking worked, keeps the
 * outcome in loaded and always posts message 2.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;

class GpxxInitTask implements Runnable {
    final ClaimFragment owner;

    GpxxInitTask(ClaimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loaded = owner.unlockWllqInvoice();
        if (owner.loaded) {
            owner.loaded = InvoiceApp.initGpxx(owner.activity.getApplication());
        }
        owner.handler.sendEmptyMessage(2);
    }
}
