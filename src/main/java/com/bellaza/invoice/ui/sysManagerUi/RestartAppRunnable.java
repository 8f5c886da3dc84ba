/*
 * Waits half a second after a restore, then starts InvoicePhoneActivity with CLEAR_TOP and
 * finishes the backup activity.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Intent;

import com.bellaza.invoice.main.InvoicePhoneActivity;

class RestartAppRunnable implements Runnable {
	final RestoreClickListener parent;
	RestartAppRunnable(RestoreClickListener parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent gotomain = new Intent(
				parent.activity.getApplicationContext(), InvoicePhoneActivity.class);
		// CLEAR_TOP removes activities above an existing InvoicePhoneActivity in the task.
		gotomain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.activity.startActivity(gotomain);
		parent.activity.finish();
	}

}
