/*
 * Relaunches InvoicePhoneActivity with FLAG_ACTIVITY_CLEAR_TOP when either of two broadcast
 * actions arrives, so that activity comes back to the top of the task. The "skp.dis" action first
 * swaps out the shared thread pool. The "finish" action, sent by LoginActivity's back key, sets
 * restartDisabled on the activity instead.
 */
package com.bellaza.invoice.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellaza.invoice.print.LogUtil;

import java.util.concurrent.Executors;

class ActivityRestartReceiver extends BroadcastReceiver {
	final InvoicePhoneActivity activity;

	ActivityRestartReceiver(InvoicePhoneActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.bellaza.invoice.skp.dis")) {
			LogUtil.logLong("send FLAG_ACTIVITY_CLEAR_TOP");
			// shutdownNow tries to stop queued and running tasks. A new cached pool is put in its
			// place at once, so later execute calls on InvoiceApp.catcheThreadPool, such as
			// ServiceActionReceiver's, still have a live pool.
			InvoiceApp.catcheThreadPool.shutdownNow();
			InvoiceApp.catcheThreadPool = Executors.newCachedThreadPool();

			Intent intentMain = new Intent(activity.getApplicationContext(),
					InvoicePhoneActivity.class);
			intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentMain);
		} else if (action.equals("com.bellaza.invoice.finish")) {
			activity.restartDisabled = true;

			Intent intentMain = new Intent(activity.getApplicationContext(),
					InvoicePhoneActivity.class);
			intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentMain);
		}
	}
}
