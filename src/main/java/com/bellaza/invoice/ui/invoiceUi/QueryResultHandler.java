/*
 * Handler.Callback that turns the numeric codes posted by background tasks into UI work on the
 * handler's thread. Tasks set activity fields first (statusText, resultMessage, the counters) and
 * then post a code, so each case reads those fields rather than the message: 6 and 8 come from
 * ScUploadTask, 7 from SignFailedRetryTask, 9 from LoadCardsTask, 10 from ScAllTask and 16 from
 * CsvExportTask. Most cases dismiss the loading dialog.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.util.DialogUtil;

class QueryResultHandler implements Handler.Callback {
    final InvoiceQueryResult activity;

    QueryResultHandler(InvoiceQueryResult result) {
        activity = result;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.dismissLoadingDialog();
                break;
            // Codes 1, 3 and 5 show a titled dialog and codes 2 and 4 a toast, all with
            // InvoiceIssueActivity's current status message.
            case 1:
                activity.dismissLoadingDialog();
                DialogUtil.showMessageDialog(activity, "打印失败", InvoiceIssueActivity.getStatusMessage());
                break;
            case 2:
                activity.dismissLoadingDialog();
                activity.showToast(InvoiceIssueActivity.getStatusMessage());
                break;
            case 3:
                activity.dismissLoadingDialog();
                DialogUtil.showMessageDialog(activity, "作废失败", InvoiceIssueActivity.getStatusMessage());
                break;
            case 4:
                activity.dismissLoadingDialog();
                activity.showToast(InvoiceIssueActivity.getStatusMessage());
                break;
            case 5:
                activity.dismissLoadingDialog();
                DialogUtil.showMessageDialog(activity, "签名失败", InvoiceIssueActivity.getStatusMessage());
                break;
            // End of an upload run: the toast-or-dialog choice follows notUploadedCount, e.g. 0
            // left gives a toast and 2 left a dialog, both showing statusText; the scTimer
            // broadcast is sent either way.
            case 6: {
                activity.dismissLoadingDialog();
                activity.cardAdapter.notifyDataSetChanged();
                LogUtil.logLong((new StringBuilder()).append("SC_END scCount:").append(activity.notUploadedCount).toString());
                activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（未上传-").append(activity.notUploadedCount).append("）").toString());
                if (activity.notUploadedCount == 0)
                    activity.showToast(activity.statusText);
                else
                    DialogUtil.showMessageDialog(activity, "发票上传", activity.statusText);
                Intent intent = new Intent("action.intent.crv.start.scTimer");
                activity.sendBroadcast(intent);
                break;
            }
            // signFailedCount has already been lowered by one for each invoice SignFailedRetryTask
            // re-signed.
            case 7:
                activity.dismissLoadingDialog();
                activity.cardAdapter.notifyDataSetChanged();
                activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（签名失败发票-").append(activity.signFailedCount).append("）").toString());
                activity.showToast(InvoiceIssueActivity.getStatusMessage());
                break;
            // Sent when ScUploadTask's preconditions fail; statusText names the first unmet one,
            // and the scTimer broadcast still goes out.
            case 8: {
                activity.dismissLoadingDialog();
                DialogUtil.showMessageDialog(activity, "发票上传", activity.statusText);
                Intent intent1 = new Intent("action.intent.crv.start.scTimer");
                activity.sendBroadcast(intent1);
                break;
            }
            case 9:
                // With no selected card only filterMode 8 gets through: e.g. mode 3 with
                // selectedIndex -1 updates nothing, not even the adapter, while mode 8 still
                // retitles, dismisses the dialog and notifies.
                if (activity.selectedIndex == -1 && activity.filterMode != 8)
                    break;
                switch (activity.filterMode) {
                    case 1:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（全部-").append(activity.totalCount).append("）").toString());
                        break;
                    case 2:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（未上传-").append(activity.notUploadedCount).append("）").toString());
                        break;
                    case 3:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（正数发票-").append(activity.positiveCount).append("）").toString());
                        break;
                    case 4:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（作废发票-").append(activity.voidedCount).append("）").toString());
                        break;
                    case 5:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（负数发票-").append(activity.negativeCount).append("）").toString());
                        break;
                    case 6:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（签名失败发票-").append(activity.signFailedCount).append("）").toString());
                        break;
                    case 7:
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（空白作废发票-").append(activity.blankVoidedCount).append("）").toString());
                        break;
                    case 8:
                        // Only in this mode does a refresh dismiss the loading dialog.
                        activity.dismissLoadingDialog();
                        activity.getSupportActionBar().setTitle((new StringBuilder()).append("查询结果（验签错误发票-").append(activity.verifyErrorCount).append("）").toString());
                        break;
                    default:
                        break;
                }
                // The selected card is refreshed after the adapter is notified, and selectedIndex
                // is reset to -1 so a later code 9 does not refresh it again; the index must lie
                // inside cardItems.
                activity.cardAdapter.notifyDataSetChanged();
                if (activity.selectedIndex != -1) {
                    LogUtil.logLong((new StringBuilder()).append("REFRESH_VIEW mSelectId:").append(activity.selectedIndex).toString());
                    ((InvoiceCard) activity.cardItems.get(activity.selectedIndex)).refresh();
                    activity.selectedIndex = -1;
                }
                break;
            case 10:
                // The last error is shown but not cleared here, and the query is rerun with true
                // after the cancellations ScAllTask made.
                if (InvoiceService.getLastError() != null)
                    activity.showToast(InvoiceService.getLastError());
                activity.queryInvoices(true);
                break;
            case 11:
                activity.showLongToast(activity.resultMessage);
                break;
            case 13:
                // Code 13 adds an adapter refresh and then shares code 12's dialog dismissal and
                // long toast.
                activity.cardAdapter.notifyDataSetChanged();
                // falls through
            case 12:
                activity.dismissLoadingDialog();
                activity.showLongToast(activity.resultMessage);
                break;
            case 14:
                // Only changes the dialog text; the dialog stays open.
                activity.updateDialogMessage(activity, "作废成功，正在上传....");
                break;
            case 15:
                activity.dismissLoadingDialog();
                // Replaces whatever dialog is showing with the export progress dialog, which case
                // 16 later dismisses.
                activity.showLoadingDialog(activity, "正在导出...", false, false);
                break;
            // Sent from CsvExportTask's finally block, so it arrives whether or not the write
            // succeeded; resultMessage tells which.
            case 16:
                activity.dismissLoadingDialog();
                activity.showToast(activity.resultMessage);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage for every code.
        return false;
    }
}
