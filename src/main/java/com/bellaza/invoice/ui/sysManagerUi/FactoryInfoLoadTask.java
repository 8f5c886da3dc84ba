/*
 * Fetches the enterprise info through FactoryInfoActivity on a worker thread, then on the UI
 * thread fills two text views from InvoiceApp.uploadInfo, toasts the activity's error message and
 * closes its loading dialog. The download result is kept in loaded and does not steer what
 * onPostExecute does.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.content.Context;
import android.os.AsyncTask;

import com.bellaza.invoice.main.InvoiceApp;

class FactoryInfoLoadTask extends AsyncTask<String, Integer, Object> {
	final FactoryInfoActivity activity;
	Context context;
	public FactoryInfoLoadTask(FactoryInfoActivity outer,
			Context context) {
		super();
		this.activity = outer;
		this.context = context;
	}

	protected Object runLoad(String... stringArray) {
		// Called from doInBackground on the worker thread; it returns null, so onPostExecute
		// receives no result.
		loaded = activity.downloadEnterpriseInfo();
		return null;
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(String... params) {
		return this.runLoad(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
	}
	boolean loaded;
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// These views are set whether or not the download succeeded, showing whatever uploadInfo
		// holds at that point.
		activity.sczsView.setText(InvoiceApp.uploadInfo.getSczs());
		activity.scsjjgView.setText(InvoiceApp.uploadInfo.getScsjjg());
		// Concatenating with an empty string makes a null errorMessage appear as the text null
		// instead of throwing.
		activity.showToast(""+activity.errorMessage);
		
		activity.dismissLoadingDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.updateProgress(values);
	}
}
