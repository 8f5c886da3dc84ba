/*
 * Turns the numeric codes posted by background tasks into UI work on the dialog: re-enabling
 * buttons, changing the loading dialog, toasts, message dialogs and the activity result. Issuing
 * posts codes 0, 1, 2, 10 and 15. The email tasks post 16 to 21 and 200, and voiding posts 5, 6
 * and 11. Codes that finish the activity set a -1 result first, carrying either the invoice items
 * or an operation tag under "opera". Every code returns false, so the Handler's own handleMessage
 * still runs afterwards.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.main.InvoiceService;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.util.DialogUtil;

class DialogMessageHandler implements Handler.Callback {
    final InvoiceShowDialog dialog;

    DialogMessageHandler(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Intent intent;
        // Codes not listed fall through the switch and change nothing.
        switch (msg.what) {
            case 0:
                // Code 0 shows the invoice the issuing task has just taken from the head of
                // listFpxx and refreshes the navigation slot.
                this.dialog.setViewText(this.dialog.issuedInvoice);
                this.dialog.refreshNavSlot();
                break;
            // Failure after issuing. In roll mode, cancelled selects the paper-print wording and is
            // then cleared. The result is always set, but the dialog closes only in fetch-number
            // mode.
            case 1:
                intent = new Intent();
                this.dialog.dismissLoadingDialog();
                // Clearing isScanner and enabling btnPrint undoes the guard that
                // ActionButtonListener set, so the user can retry.
                if (this.dialog.isScanner) {
                    this.dialog.isScanner = false;
                }
                this.dialog.btnPrint.setEnabled(true);
                LogUtil.logLong("PRINT_FAIL printMsg:" + this.dialog.resultMessage);
                // Outside roll mode, the reason appears only as a long toast; in roll mode it
                // appears as a message dialog wired to addItemListener.
                if (!InvoiceApp.baseInfo.getBRoll()) {
                    this.dialog.showLongToast(this.dialog.resultMessage);
                } else if (this.dialog.cancelled) {
                    this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "打印失败", this.dialog.resultMessage + ",纸质发票打印失败", this.dialog.addItemListener);
                    this.dialog.cancelled = false;
                } else {
                    this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "开具失败", this.dialog.resultMessage, this.dialog.addItemListener);
                }
                // The intent carries the same item set that the zk button and ConfirmClickListener
                // return, with the delete flag added only in fetch-number mode.
                if (this.dialog.proInvoiceGetFphm) {
                    this.dialog.putInvoiceItemsWithDelete(intent, true);
                } else {
                    this.dialog.putInvoiceItems(intent);
                }
                this.dialog.setResult(-1, intent);
                if (this.dialog.proInvoiceGetFphm) {
                    this.dialog.finish();
                    break;
                }
                break;
            // Code 2 ends a run. The issuing task sends it after its loop and upload, and the
            // draft save sends it directly.
            case 2:
                intent = new Intent();
                this.dialog.dismissLoadingDialog();
                if (this.dialog.isScanner) {
                    this.dialog.isScanner = false;
                }
                this.dialog.btnPrint.setEnabled(true);
                // bTmpFlag set means the run stopped in the exception-handling path. The items are
                // returned but the dialog stays open with a failure notice, and the flag is
                // cleared for the next run.
                if (InvoiceIssueActivity.bTmpFlag) {
                    this.dialog.putInvoiceItems(intent);
                    this.dialog.setResult(-1, intent);
                    this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "异常处理失败", "请联系当地税控服务商", this.dialog.addItemListener);
                    InvoiceIssueActivity.bTmpFlag = false;
                    break;
                } else if (this.dialog.isPreOpen || InvoiceService.getLastError() == null) {
                    this.dialog.showToast(this.dialog.resultMessage);
                    if (this.dialog.proInvoiceGetFphm) {
                        this.dialog.putInvoiceItemsWithDelete(intent, true);
                    } else {
                        this.dialog.putInvoiceItems(intent);
                    }
                    this.dialog.setResult(-1, intent);
                    this.dialog.finish();
                    break;
                }
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "发票开具", "发票开具成功，但上传失败：" + InvoiceService.getLastError(), this.dialog.confirmClickListener);
                break;
            // Code 3 closes with "reprint ok" and rawSerialKey when no upload error exists;
            // otherwise reprintClickListener handles the close after the user confirms.
            case 3:
                this.dialog.btnZk.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                if (InvoiceService.getLastError() == null) {
                    this.dialog.showToast(InvoiceIssueActivity.getStatusMessage());
                    intent = new Intent();
                    intent.putExtra("opera", "reprint ok");
                    intent.putExtra("reprintFpxx", this.dialog.rawSerialKey);
                    this.dialog.setResult(-1, intent);
                    this.dialog.finish();
                    break;
                }
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "发票开具", "发票开具成功，但上传失败：" + InvoiceService.getLastError(), this.dialog.reprintClickListener);
                break;
            // Code 4 sets a "reprint cancel ok" result but keeps the activity open behind the
            // failure dialog.
            case 4:
                this.dialog.btnZk.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                intent = new Intent();
                intent.putExtra("opera", "reprint cancel ok");
                this.dialog.setResult(-1, intent);
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "开具失败", InvoiceIssueActivity.getStatusMessage(), this.dialog.addItemListener);
                break;
            // Void succeeded. "scbz" is added only when VoidInvoiceTask saw the remote sync
            // succeed and set uploadFlag to "1".
            case 5:
                this.dialog.btnDel.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                this.dialog.showToast(InvoiceIssueActivity.getStatusMessage());
                intent = new Intent();
                intent.putExtra("opera", "cancel ok");
                if (this.dialog.fpClient.uploadFlag.equals("1")) {
                    intent.putExtra("scbz", "1");
                }
                this.dialog.setResult(-1, intent);
                this.dialog.finish();
                break;
            // Code 6 is the void failure from VoidInvoiceTask; btnDel is re-enabled so the void
            // can be retried.
            case 6:
                this.dialog.btnDel.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "作废失败", InvoiceIssueActivity.getStatusMessage(), this.dialog.addItemListener);
                break;
            // Codes 7 and 8 undo the print guard for the signing path. Success closes with "sign
            // ok" and rawEmailKey under "signQmz".
            case 7:
                this.dialog.btnPrint.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                if (this.dialog.isScanner) {
                    this.dialog.isScanner = false;
                }
                this.dialog.showToast(InvoiceIssueActivity.getStatusMessage());
                intent = new Intent();
                intent.putExtra("opera", "sign ok");
                intent.putExtra("signQmz", this.dialog.rawEmailKey);
                this.dialog.setResult(-1, intent);
                this.dialog.finish();
                break;
            case 8:
                this.dialog.btnPrint.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                if (this.dialog.isScanner) {
                    this.dialog.isScanner = false;
                }
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "签名失败", InvoiceIssueActivity.getStatusMessage(), this.dialog.addItemListener);
                break;
            case 9:
                // Code 9 re-enables btnZk rather than btnDel, unlike code 6.
                this.dialog.btnZk.setEnabled(true);
                this.dialog.dismissLoadingDialog();
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "作废失败", InvoiceIssueActivity.getStatusMessage(), this.dialog.addItemListener);
                break;
            // Codes 10 and 11 only change the loading text while the upload runs; the loading
            // dialog stays up until a later code dismisses it.
            case 10:
                this.dialog.updateDialogMessage(this.dialog, "发票开具成功，正在实时上传，请耐心等待...");
                break;
            case 11:
                this.dialog.updateDialogMessage(this.dialog, "发票作废成功，正在实时上传，请耐心等待...");
                break;
            case 12:
                // terminalMessage may be null, and then code 12 does nothing.
                if (this.dialog.terminalMessage != null) {
                    this.dialog.showToast(this.dialog.terminalMessage);
                    break;
                }
                break;
            case 13:
                // Code 13 writes machineCode into the left title slot and paperSn into the right
                // one.
                this.dialog.titleLeft.setText(this.dialog.machineCode);
                this.dialog.titleRight.setText(this.dialog.paperSn);
                break;
            case 14:
                this.dialog.dismissLoadingDialog();
                this.dialog.showToast("自助终端操作失败");
                break;
            case 15:
                this.dialog.dismissLoadingDialog();
                // Code 15 comes from InvoiceIssueTask2 when the printer cannot be opened;
                // confirmClickListener then closes the activity with the current items.
                this.dialog.dialogBuilder = DialogUtil.showMessageDialogWithListener(this.dialog, "发票开具", "打印机连接失败", this.dialog.confirmClickListener);
                break;
            case 16:
                this.dialog.showToast("邮件发送成功");
                break;
            case 17:
                this.dialog.showToast("邮件发送失败");
                break;
            case 18:
                this.dialog.showToast("销方邮件发送成功");
                break;
            case 19:
                this.dialog.showLongToast("销方邮件发送失败");
                break;
            case 20:
                // Buyer mail results appear only when a buyer address was set, so a mail attempt
                // with an empty zhzf_email stays silent.
                if (this.dialog.zhzf_email != null && this.dialog.zhzf_email.length() > 0) {
                    this.dialog.showToast("购方邮件发送成功");
                }
                break;
            case 21:
                if (this.dialog.zhzf_email != null && this.dialog.zhzf_email.length() > 0) {
                    this.dialog.showLongToast("购方邮件发送失败");
                }
                break;
            case 22:
                this.dialog.dismissLoadingDialog();
                this.dialog.showToast("打印成功");
                break;
            case 23:
                this.dialog.dismissLoadingDialog();
                this.dialog.showToast("打印失败");
                break;
            // Code 100 changes the loading text during the automatic retry. Code 200 only
            // dismisses the loading dialog, and SendEmailTask sends it after its result code.
            case 100:
                this.dialog.updateDialogMessage(this.dialog, "系统正在进行自动纠错处理，并将自动重开发票。请稍候……");
                break;
            case 200:
                this.dialog.dismissLoadingDialog();
                break;
        }
        return false;
    }
}
