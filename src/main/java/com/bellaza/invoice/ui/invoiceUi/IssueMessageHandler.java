/*
 * Acts on message codes for the issue activity: 5 checks the count parsed from
 * InvoiceConstants.levyMethod before previewing, possibly after a split confirmation; 7 ends
 * issuing; 8 asks for an SMS code; 9 closes the loading dialog. Case 5 reads the activity's
 * pageStarts, items and form fragment.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;

  class IssueMessageHandler implements Handler.Callback {
    final InvoiceIssueActivity activity;

    IssueMessageHandler(InvoiceIssueActivity s) {
      activity = s;
    }

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
      case 5:
        InvoiceApp
            .hideInput(activity);
        LogUtil.logLong("fpxx btn_prevous");
        // More than one entry in pageStarts means the items go out as pageStarts.size() invoices
        // once the user confirms the split.
        if (activity.pageStarts.size() > 1) {
          int nFpfsAll = 0;
          // A null or empty levyMethod leaves the count at 0; a non-numeric value throws
          // NumberFormatException.
          if ((InvoiceConstants.levyMethod != null)
                  && (InvoiceConstants.levyMethod.length() > 0)) {
            nFpfsAll =
                Integer.valueOf(
                    InvoiceConstants.levyMethod)
                    .intValue();
          } else if (InvoiceConstants.levyMethod == null) {
            nFpfsAll = 0;
          }
          LogUtil.logLong("fpxx fpfs:"
              + nFpfsAll
              + " getProInvoiceSet:"
              + activity.invoiceFormFragment
                  .isSerialChecked());
          // This check is skipped when isSerialChecked is true. Otherwise 3 pages with 2 invoices
          // left shows the shortage toast and stops.
          if ((!activity.invoiceFormFragment
              .isSerialChecked())
              && (nFpfsAll < activity.pageStarts
                  .size())) {
            // The toast names the number of invoices needed, e.g. "3份" for three pages, not the
            // number left.
            activity.showToast("卡内剩余发票份数不足"
                + activity.pageStarts
                    .size() + "份");
            return false;
          }
          // Confirming calls showInvoicePreview through IssueSplitConfirmListener; cancelling only
          // closes the dialog.
          DialogBuilder dlg =
              new DialogBuilder(
                  activity);
          dlg.setTitle("发票分页");
          dlg.setMessage("当前商品项目信息将自动分为"
              + activity.pageStarts
                  .size()
              + "份发票开具");
          dlg.setPositiveButton("确定",
              new IssueSplitConfirmListener(this, dlg));
          dlg
              .setNegativeButton("取消",
                  new IssueSplitCancelListener(this, dlg));
          dlg.show();
        } else {
          // An empty item list is rejected only on this single-invoice path.
          if (activity.items
              .size() <= 0) {
            activity.showToast("无有效项目");
            return false;
          }
          int nFpfsAll = 0;
          if ((InvoiceConstants.levyMethod != null)
              && (InvoiceConstants.levyMethod.length() > 0)) {
            nFpfsAll =
                Integer.valueOf(
                    InvoiceConstants.levyMethod)
                    .intValue();
          } else if (InvoiceConstants.levyMethod == null) {
            nFpfsAll = 0;
          }
          // A single invoice needs at least one remaining invoice, unless isSerialChecked is
          // true.
          if ((!activity.invoiceFormFragment
              .isSerialChecked())
              && (nFpfsAll == 0)) {
            activity.showToast("卡内剩余发票份数不足"
                + activity.pageStarts
                    .size() + "份");
            return false;
          }
          activity
              .showInvoicePreview();
        }
        break;
      case 7:
        // smsMessage is shown only when it is non-empty. The loading dialog is then closed
        // before the activity finishes.
        if ((activity.smsMessage != null)
            && (activity.smsMessage
                      .length() > 0)) {
          activity.showToast(activity.smsMessage);
        }
        activity.dismissLoadingDialog();
        activity.finish();
        break;
      case 9:
        activity.dismissLoadingDialog();
        break;
      case 8:
        activity.showSmsCodeDialog(activity);
        break;
      default:
        break;
      }
      // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
      // defines; the early returns above do the same.
      return false;
    }
  }
