/*
 * Uploads not-yet-uploaded invoices in batches once all preconditions hold, reporting through
 * statusText and uiHandler code 8 or 6. The loop relies on unsignedInvoices and cardItems being
 * aligned from the front: every invoice handled is removed from index 0 of both lists. Each pass
 * queries a batch sized by retryLimit, uploads it, polls the upload result and records it; a
 * failed batch drops retryLimit to 1 and retries, and a failure at 1 ends the run.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.message.InvoiceQueryRequest2;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;

class ScUploadTask implements Runnable {
    final InvoiceQueryResult activity;

    ScUploadTask(InvoiceQueryResult result) {
        activity = result;
    }

    @Override
    public void run() {
        if (!InvoiceApp.bSkpConnect || !InvoiceApp.netState || !InvoiceApp.bTaxInit || activity.notUploadedCount == 0) {
            // Checks run in the same order as the condition above, so statusText names the first
            // unmet one: e.g. connected but offline gives the no-network text.
            if (!InvoiceApp.bSkpConnect)
                activity.statusText = "税控盘未连接";
            else
            if (!InvoiceApp.netState)
                activity.statusText = "无网络连接";
            else
            if (!InvoiceApp.bTaxInit)
                activity.statusText = "税控盘未初始化";
            else
            if (activity.notUploadedCount == 0)
                activity.statusText = "无未上传发票";
            activity.uiHandler.sendEmptyMessage(8);
        } else {
            while (activity.unsignedInvoices.size() > 0) {
                // An invoice already uploaded leaves the front of both lists.
                if (!((InvoiceRecord)activity.unsignedInvoices.get(0)).uploadFlag.equals("0")) {
                    activity.cardItems.remove(0);
                    activity.unsignedInvoices.remove(0);
                    continue;
                }
                InvoiceQueryRequest2 invoicequeryrequest2 = InvoiceService.queryInvoiceRecord(activity.getApplication(), activity.retryLimit);
                LogUtil.logLong((new StringBuilder()).append("msg:").append(invoicequeryrequest2).toString());
                // A null request or empty details ends the loop; the lists are emptied only for
                // return code "0" or "09d106".
                if (invoicequeryrequest2 == null || invoicequeryrequest2.getInvoiceDetails().length() <= 0) {
                    // Nothing left to upload: mark the remaining invoices as uploaded
                    if (invoicequeryrequest2 != null && (invoicequeryrequest2.getReturnCode().equals("0") || invoicequeryrequest2.getReturnCode().equals("09d106")) && (invoicequeryrequest2.getInvoiceDetails() == null || invoicequeryrequest2.getInvoiceDetails().length() == 0) && activity.notUploadedCount != 0) {
                        // E.g. 3 invoices left: each is flagged "1" and removed from both lists,
                        // then the counter is zeroed.
                        int l = activity.unsignedInvoices.size();
                        for (int i1 = 0; i1 < l; i1++) {
                            ((InvoiceRecord)activity.unsignedInvoices.get(0)).uploadFlag = "1";
                            activity.cardItems.remove(0);
                            activity.unsignedInvoices.remove(0);
                        }

                        activity.notUploadedCount = 0;
                        activity.unsignedInvoices.clear();
                    }
                    LogUtil.logLong("sc end");
                    break;
                }
                // Number of invoices in this batch, used below to decide how many entries leave
                // the front of the lists.
                int i = Integer.valueOf(invoicequeryrequest2.getResultInvoiceCount());
                LogUtil.logLong((new StringBuilder()).append("fpzs:").append(i).append(" ").append(invoicequeryrequest2.getResultInvoiceCount()).toString());
                boolean flag1 = InvoiceService.uploadInvoiceNet(activity.getApplication(), invoicequeryrequest2);
                if (flag1) {
                    // Polls at most four times, stopping at the first success; updateInvoiceUpload
                    // runs only after a successful poll.
                    for (int j = 0; j < 4; j++) {
                        flag1 = InvoiceService.queryUploadResult(activity.getApplication());
                        if (flag1)
                            break;
                    }

                    if (flag1)
                        flag1 = InvoiceService.updateInvoiceUpload(activity.getApplication());
                }
                LogUtil.logLong((new StringBuilder()).append("ret :").append(flag1).append(" listWscFpxx size:").append(activity.unsignedInvoices.size()).toString());
                if (flag1) {
                    LogUtil.logLong((new StringBuilder()).append("sc ok:").append(activity.notUploadedCount).append(" fpzs:").append(i).toString());
                    // Clamped at zero: e.g. 3 pending and a batch of 5 gives 0, not -2.
                    if (activity.notUploadedCount >= i)
                        activity.notUploadedCount = activity.notUploadedCount - i;
                    else
                        activity.notUploadedCount = 0;
                    int k = activity.unsignedInvoices.size();
                    // Removal is capped at the list size: a batch of 5 with 3 entries left removes
                    // 3.
                    if (i >= k)
                        i = k;
                    for (int j1 = 0; j1 < i; j1++) {
                        ((InvoiceRecord)activity.unsignedInvoices.get(0)).uploadFlag = "1";
                        activity.cardItems.remove(0);
                        activity.unsignedInvoices.remove(0);
                    }

                    continue;
                }
                // retryLimit is 1 either from the start or after an earlier fallback; failing at 1
                // stops the run.
                if (activity.retryLimit == 1) {
                    LogUtil.logLong("sc fail1");
                    break;
                }
                // Retry once more, uploading one invoice at a time
                LogUtil.logLong((new StringBuilder()).append("scZs:").append(activity.retryLimit).append(" fail, change to 1").toString());
                // The loop repeats with the same front invoice, and retryLimit stays 1 on the
                // activity for the rest of this run and afterwards.
                activity.retryLimit = 1;
            }
            // The error is reported once and cleared so a later run does not show it again; with
            // no error the success text is used.
            if (InvoiceService.getLastError() == null) {
                activity.statusText = "\u64CD\u4F5C\u6210\u529F";
            } else {
                activity.statusText = InvoiceService.getLastError();
                InvoiceService.setLastError(null);
            }
            LogUtil.logLong((new StringBuilder()).append("SC_END send scCount:").append(activity.notUploadedCount).toString());
            // Posted whether the loop emptied the list or broke on a failure.
            activity.uiHandler.sendEmptyMessage(6);
        }
    }
}
