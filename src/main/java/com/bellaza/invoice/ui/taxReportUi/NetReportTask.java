/*
 * Background worker for the net report screen. It reads tab.selectIndex to choose between the
 * ticket-data path and the monitor-data path. It stores the outcome in success and returns null.
 * onPostExecute then shows any statusMessage, writes the BNetClearNeed flag to the database
 * through DbService, sets mReportBtn, and on path 1 refreshes the date fields. Path 1 also copies
 * the new InvoiceContext values into the tab's backup fields when the type matches.
 */
package com.bellaza.invoice.ui.taxReportUi;

import android.content.Context;
import android.os.AsyncTask;

import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.util.DialogUtil;

/**
 * selectIndex picks the path: 0 runs fetchTicketData then clearAndUnlock, and 1 runs
 * fetchMonitorInfo, syncMonitorData and initJksjCx. Each step runs only if the previous one
 * succeeded. success is written in the background and read in onPostExecute.
 */
class NetReportTask extends AsyncTask<String, Integer, Object> {
    final InvoiceTaxNetReportTab tab;
    Context context;
    /**
     * Written only in runInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    boolean success;

    public NetReportTask(InvoiceTaxNetReportTab tab, Context context) {
        this.tab = tab;
        this.context = context;
    }


    /**
     * Both cancel callbacks only defer to AsyncTask, so a cancelled task leaves the loading dialog
     * and button state as they were.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Object o) {
        super.onCancelled(o);
    }

    @Override
    protected void onPostExecute(Object result) {
        String text;
        super.onPostExecute(result);
        // The loading dialog closes whatever the outcome.
        tab.dismissLoadingDialog();

        // statusMessage can be set by the tab's device methods; callers clear it before starting
        // the task so old text is not shown again.
        if (tab.statusMessage != null) {
            DialogUtil.showMessageDialog(tab, "网上抄报提示", tab.statusMessage);
        }

        if (success) {
            // Path 0 marks that a net clear is now needed and saves baseInfo, so the flag survives
            // a restart.
            if (tab.selectIndex == 0) {
                DbService dbService = DbService.getInstance(tab.getApplication());
                InvoiceApp.baseInfo.setBNetClearNeed(true);
                dbService.updateBaseInfo(InvoiceApp.baseInfo);

                if (InvoiceApp.baseInfo.getBNetClearNeed()) {
                    tab.mReportBtn.setEnabled(true);
                } else {
                    tab.mReportBtn.setEnabled(false);
                }
            }

            // Path 1 clears the need flag, saves it and disables the report button until the next
            // successful path 0.
            if (tab.selectIndex == 1) {
                DbService dbService = DbService.getInstance(tab.getApplication());
                InvoiceApp.baseInfo.setBNetClearNeed(false);
                dbService.updateBaseInfo(InvoiceApp.baseInfo);
                tab.mReportBtn.setEnabled(false);

                // Needs applyEndDate to have at least six characters with digits at positions 4
                // and 5, else an exception is thrown on the UI thread.
                text = InvoiceContext.applyEndDate.substring(4, 6);
                int currentMonth = Integer.valueOf(text);
                if (currentMonth == 12) {
                    currentMonth = 1;
                } else {
                    currentMonth = currentMonth + 1;
                }
                // Shows the values that initJksjCx reloaded in the background.
                tab.tvCode.setText(InvoiceContext.lastIssueDate);
                tab.tvNumber.setText(InvoiceContext.latestApplyDate);
                tab.tvMonth.setText(InvoiceContext.applyEndDate);
                tab.tvDate.setText(InvoiceContext.applyStartDate);
                tab.tvCheckCode.setText(InvoiceContext.issueDeadline);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(String... params) {
        return runInBackground(params);
    }

    protected Object runInBackground(String... params) {
        LogUtil.logLong("fplxdm:" + InvoiceConstants.invoiceType);
        // Read on the background thread, so callers must set selectIndex before execute.
        if (tab.selectIndex == 0) {
            // clearAndUnlock runs only after the ticket data fetch reports success.
            success = tab.fetchTicketData(tab.getApplication());
            if (success) {
                success = tab.clearAndUnlock(tab.getApplication());
            }
        }

        // The two paths are separate checks, but selectIndex holds only one value, so at most one
        // path runs.
        if (1 == tab.selectIndex) {
            success = tab.fetchMonitorInfo(tab.getApplication());
            if (success) {
                success = tab.syncMonitorData(tab.getApplication());
                if (success) {
                    // Its result is not checked, so success reflects only the two earlier steps.
                    InvoiceApp.initJksjCx(tab.getApplication());
                    // invoiceType must be non-null. The backups are refreshed only when it matches the stored
                    // base invoice type, otherwise they keep their earlier values.
                    if (InvoiceConstants.invoiceType.equals(InvoiceApp.baseInfo.getInvoiceType())) {
                        tab.mReportMode = InvoiceContext.invoiceIssueCount;
                        tab.mCheckCode = InvoiceContext.issueDeadline;
                        tab.mInvoiceDate = InvoiceContext.applyStartDate;
                        tab.mGroupMonth = InvoiceContext.applyEndDate;
                        tab.mReportFlag = InvoiceContext.electronicLimit;
                        tab.mInvoiceNumber = InvoiceContext.latestApplyDate;
                        tab.mEndNumber = InvoiceContext.remainingQuota;
                        tab.mInvoiceCode = InvoiceContext.lastIssueDate;
                        tab.mTaxNo = InvoiceContext.offlineIssueDuration;
                        tab.mReportTime = InvoiceContext.offlineTotalAmount;
                        tab.mTaxCode = InvoiceConstants.invoiceType;
                    }
                }
            }
        }
        // The outcome travels in success, not in the return value.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    /**
     * Defers to AsyncTask; no progress is published by this task.
     */
    protected void onProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

}
