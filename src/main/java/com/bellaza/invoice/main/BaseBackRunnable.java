/*
 * Calls the given activity's initData() when run, so that step can be handed to a thread or
 * executor.
 */
package com.bellaza.invoice.main;

class BaseBackRunnable implements Runnable {
	final BaseBackActivity activity;

	BaseBackRunnable(BaseBackActivity act){
		activity = act;
	}
	
	@Override
	public void run() {
		activity.initData();
	}	
}
