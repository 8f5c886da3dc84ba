/*
 * Runs the SMS check: it requests a code, waits for the activity to clear bVerifyDone, then
 * verifies, blocking its thread while it waits. Each outcome goes to handler6 as message 7 on
 * failure, 8 once a code is requested, or 9 once verified; an already verified activity does
 * nothing.
 */
package com.bellaza.invoice.ui.invoiceUi;

class InvoiceSyncRunnable implements Runnable {
	final InvoiceIssueActivity activity;

	InvoiceSyncRunnable(InvoiceIssueActivity invoiceIssueActivity) {
		activity = invoiceIssueActivity;
	}

	@Override
	public void run() {
		if (!activity.bSmsVerified) {
			if (activity.requestSmsCode()) {
				activity.bVerifyDone = true;
				activity.handler6.sendEmptyMessage(8);
			} else {
				activity.handler6.sendEmptyMessage(7);
				return;
			}
			// Polls every 100 ms until bVerifyDone is cleared; if bPending is set first, it returns
			// without verifying.
			for (; ; ) {
				if (!activity.bVerifyDone) {
					break;
				}
				if (activity.bPending) {
					return;
				}
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					// An interrupt is only logged, and polling goes on.
					e.printStackTrace();
				}
			}
			if (!activity.checkSmsVerification()) {
				activity.handler6.sendEmptyMessage(7);
			} else {
				activity.bSmsVerified = true;
				activity.handler6.sendEmptyMessage(9);
			}
		}
	}
}
