package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;

class StartupTask implements Runnable {
    final ClaimFragment owner;

    StartupTask(ClaimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each step runs only if the previous one succeeded.
        owner.loaded = owner.claimNetInvoice();
        if (owner.loaded) {
            owner.loaded = owner.writeInvoiceInfo();
            if (owner.loaded && owner.unlockInvoice()) {
                owner.loaded = InvoiceApp.initGpxx(owner.activity.getApplication());
                owner.handler.sendEmptyMessage(2);
                return;
            }
        }
        // Message 1 with loaded true means written but not unlocked: the range is recorded for the
        // clear button. With loaded false the claim or the write failed.
        owner.handler.sendEmptyMessage(1);
    }
}
