package com.bellaza.invoice.ui.taxReportUi;

import android.content.Context;
import android.os.AsyncTask;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.util.DialogUtil;

/**
 * Runs the tax report work off the UI thread. The outcome is passed through succeeded and
 * tab.message, because the returned value is always null.
 */
class TaxReportTask extends AsyncTask<String, Integer, Object> {
	final InvoiceTaxReportTab tab;	
	boolean succeeded;
	Context context;
  public TaxReportTask(InvoiceTaxReportTab tab, Context context) {
	  this.tab = tab;
	  this.context = context;
  }
  
  /**
   * Each step runs only if the one before it succeeded, so succeeded is false as soon as any step
   * fails.
   */
  protected Object loadData(String... id) {
	  // type 1 fetches the report data first, other types upload and then refresh the query data
	  if (tab.operationType == 1) {
		  succeeded = tab.fetchReportData(tab.getApplication());
		  if (succeeded) {
			  succeeded = tab.uploadInvoiceData(tab.operationType, tab.getApplication());
		  }
	  } else {
		  succeeded = tab.uploadInvoiceData(tab.operationType, tab.getApplication());
		  if (succeeded) {
			  InvoiceApp.initJksjCx(tab.getApplication());
		  }
	  }
	  return null;
  }
  
  protected void updateProgress(Integer... progress) {
    super.onProgressUpdate(progress);
  }
 
  @Override
  protected Object doInBackground(String... id) {
    return loadData(id);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onCancelled(Object settlement) {
    super.onCancelled(settlement);
  }

  @Override
  protected void onPostExecute(Object settlement) {
    // Runs on the UI thread. The loading dialog is dismissed before any message dialog is shown.
    super.onPostExecute(settlement);
    tab.dismissLoadingDialog();
    if (tab.message != null) {
    	DialogUtil.showMessageDialog(tab, "抄报提示", tab.message);
    }
    
    // The header fields are refreshed only after a successful type 2 run, which also reloaded the
    // query data in loadData.
    if (succeeded && tab.operationType == 2) {
    	// show the month following the current period
    	int periodMounth = Integer.valueOf(InvoiceContext.applyEndDate.substring(4, 6));
    	// Month 12 wraps to 1 and any other month advances by one, e.g. 7 shows as "8/" followed
    	// by lastIssueDate.
    	if (periodMounth == 12) {
    		periodMounth = 1;
    	} else {
    		periodMounth++;
    	}
    	tab.te.setText(new StringBuilder(String.valueOf(periodMounth)).append("/").append(InvoiceContext.lastIssueDate).toString());
    	tab.td.setText(InvoiceContext.latestApplyDate);
    	tab.ta.setText(InvoiceContext.applyEndDate);
    	tab.tb.setText(InvoiceContext.applyStartDate);
    	tab.tc.setText(InvoiceContext.issueDeadline);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
    updateProgress(progress);
  }
}
