/*
 * Opens a Bluetooth link in the background and reports the outcome through InvoicePhoneActivity's
 * uiHandler. Message 9 is sent before the work starts. Message 10 follows on success and 11 on
 * failure, but neither is sent once exitRequested is set. The activity's flags choose the link:
 * autoPairOnResult selects createSkConn, and otherwise unusedFlag selects createPrConn.
 */
package com.bellaza.invoice.main;

import android.os.AsyncTask;

import com.bellaza.invoice.print.LogUtil;

	class ConnectSocketTask extends AsyncTask {
		final InvoicePhoneActivity activity;

		ConnectSocketTask(InvoicePhoneActivity act) {
			activity = act;
		}

		// returns 2 when connected, 1 when the connection failed
		protected Integer runConnect(String... bluetoothAddr) {
			Integer result = 1;
			boolean connResult = false;

			// With both bOnlyUi and bTstPrt set, no connection is tried and success is reported.
			if (InvoiceApp.bOnlyUi
					&& InvoiceApp.bTstPrt) {
				result = 2;
			} else {
				// If neither flag is set, connResult stays false and 1 is returned.
				if (activity.autoPairOnResult) {
					LogUtil.logLong("createSkConn");
					connResult = InvoiceApp.createSkConn();
				} else if (activity.unusedFlag) {
					LogUtil.logLong("createPrConn");
					connResult = InvoiceApp.createPrConn();
				}
				if(connResult){
					result = 2;
				}
			}
			return result;
		}

		public void handleResult(Integer v) {
			if (!activity.exitRequested) {
				if (2 == v) {
					activity.uiHandler
							.sendEmptyMessage(10);
				} else {
					activity.uiHandler
							.sendEmptyMessage(11);
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return runConnect((String[]) params);
		}

		@Override
		public void onPostExecute(Object v) {
			handleResult((Integer)v);
		}

		@Override
		public void onPreExecute() {
			LogUtil.logLong("connSocketTask WAIT_BLUE_CONNECT");
			activity.uiHandler.sendEmptyMessage(9);
		}
	}
