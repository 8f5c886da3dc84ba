package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;

class StartupTask implements Runnable {
    final ClaimFragment owner;

    StartupTask(ClaimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each step runs only if the previous one succeeded, and loaded keeps the last result.
        owner.loaded = owner.claimNetInvoice();
        if (owner.loaded) {
            owner.loaded = owner.writeInvoiceInfo();
            if (owner.loaded) {
                owner.loaded = owner.unlockInvoice();
                if (owner.loaded) {
                    owner.loaded = InvoiceApp.initGpxx(owner.activity.getApplication());
                }
                // Once writeInvoiceInfo succeeds, message 2 is sent even if unlock or initGpxx
                // fails. Message 1 is sent only for earlier failures.
                owner.handler.sendEmptyMessage(2);
                return;
            }
        }
        owner.handler.sendEmptyMessage(1);
    }
}
