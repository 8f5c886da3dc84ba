/*
 * Routes clicks on the dialog's three action buttons into its flows: returning items, asking for
 * an email or resubmitting, issuing, saving a draft or signing, and voiding. Long work only starts
 * here. Issuing and signing go through dialog methods, and voiding runs as a VoidInvoiceTask on
 * the shared pool. Results come back as handler message codes, which DialogMessageHandler turns
 * into UI changes. The isScanner and btnPrint guard is set before the print work starts, and the
 * row-limit checks undo both before they return early.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.scanner.CaptureActivity;

/**
 * Handles the three action buttons. While work runs, the primary button is disabled and isScanner
 * is set; the message handler re-enables the button.
 */
class ActionButtonListener implements View.OnClickListener {
    /**
     * The activity whose state and helper methods every branch reads and drives; the listener
     * keeps no state of its own.
     */
    final InvoiceShowDialog dialog;

    ActionButtonListener(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three cases is ignored.
        switch (view.getId()) {
            case R.id.print_zk:
                // In fetch-number mode this button does not issue. It drops the current preview
                // item, returns the remaining items with the delete flag set, and closes with
                // result -1 (RESULT_OK).
                if (this.dialog.proInvoiceGetFphm) {
                    this.dialog.deleteCurrentPreItem();
                    Intent intent = new Intent();
                    this.dialog.putInvoiceItemsWithDelete(intent, true);
                    this.dialog.setResult(-1, intent);
                    this.dialog.finish();
                } else if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
                    if (this.dialog.fpClient.invoiceStatus.equals("2")) {
                        this.dialog.showToast("该发票为空白作废发票");
                    } else if (this.dialog.fpClient.invoiceStatus.equals("3")) {
                        this.dialog.showToast("该发票为正数作废发票");
                    } else if (this.dialog.fpClient.invoiceStatus.equals("4")) {
                        this.dialog.showToast("该发票为负数作废发票");
                    } else {
                        this.dialog.showBuyerEmailDialog(this.dialog, "邮箱地址");
                    }
                } else {
                    // Every other invoice type simply resubmits.
                    this.dialog.resubmitInvoice();
                }
                break;
            case R.id.print_detail:
                // isScanner blocks a second tap while a run is in progress.
                if (!this.dialog.isScanner) {
                    // Any queued invoice whose non-empty total parses below 0.01 stops the whole
                    // run, so "0.00" fails and "0.01" passes. Empty totals are skipped, and a
                    // non-numeric total throws NumberFormatException.
                    for (InvoiceRecord invoice : this.dialog.listFpxx) {
                        if (invoice.totalAmount.length() > 0 && Double.valueOf(invoice.totalAmount) < 0.01d) {
                            this.dialog.showToast("合计金额小于0.01，请修改商品信息");
                            return;
                        }
                    }
                    // With bNp10c set, only type "025" may be printed. This check runs before the
                    // guard is set, so there is nothing to undo.
                    if (InvoiceApp.bNp10c && !InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                        this.dialog.showToast("只支持开具增值税普通卷式发票，请切换到卷式发票");
                        return;
                    }
                    // From here the button stays disabled until a handler message or one of the
                    // early returns below re-enables it.
                    this.dialog.isScanner = true;
                    this.dialog.btnPrint.setEnabled(false);
                    if (this.dialog.proInvoiceGetFphm) {
                        // Fetch-number mode scans a code first; the scan result comes back to the
                        // dialog under request code 0.
                        this.dialog.startActivityForResult(new Intent(dialog,CaptureActivity.class), 0);
                        return;
                    } else if (this.dialog.isReprintFlow) {
                        LogUtil.logLong("bFpdy");
                        // Clears the shared flag that ends InvoiceIssueTask2's loop and selects
                        // message 2's failure branch, so a fresh run starts without it.
                        InvoiceIssueActivity.bTmpFlag = false;
                        if (this.dialog.isMultiInvoiceMode) {
                            // In multi-invoice mode, non-"025" types reject more than 8 raw item
                            // rows on the current page, for example 9 rows. The guard is undone so
                            // the user can edit and retry.
                            if (!InvoiceApp.baseInfo.getInvoiceType().equals("025") && dialog.listFpxx.get(dialog.pageIndex).items.size() > 8) {
                                dialog.showToast("发票明细超过8行，请调整输入");
                                dialog.isScanner = false;
                                dialog.btnPrint.setEnabled(true);
                                return;
                            }
                            this.dialog.showLoadingDialog(this.dialog, "开具红字发票...", true, false);
                        } else if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                            // 计算最大行数
                            if (InvoiceIssueActivity.countDiscountGroups(dialog.listFpxx.get(dialog.pageIndex).items) > 8) {
                                // This limit counts discount groups rather than raw rows; the
                                // guard is undone the same way before returning.
                                dialog.showToast("发票明细超过8行，请调整输入");
                                dialog.isScanner = false;
                                dialog.btnPrint.setEnabled(true);
                                return;
                            }
                        }
                        // A pre-open save stores the current page as a draft dated by the first 8
                        // characters of getTime(). It saves the products, removes the page from
                        // listFpxx, and reports through message 2, which closes the dialog because
                        // isPreOpen is set.
                        if (this.dialog.isPreOpen) {
                            this.dialog.showLoadingDialog(this.dialog, "保存预开具发票...", true, false);
                            InvoiceIssueActivity.saveDraftInvoice(this.dialog.getApplication(), this.dialog.listFpxx.get(dialog.pageIndex), InvoiceApp.getTime().substring(0, 8));
                            dialog.saveProductsToDb(this.dialog.listFpxx.get(dialog.pageIndex));
                            this.dialog.listFpxx.remove(dialog.pageIndex);
                            this.dialog.resultMessage = InvoiceIssueActivity.getStatusMessage();
                            this.dialog.handler.sendEmptyMessage(2);
                            return;
                        } else if (InvoiceApp.baseInfo.getInvoiceType().equals("026") && this.dialog.login_email.length() <= 0) {
                            this.dialog.showSellerEmailDialog(this.dialog, "销方邮箱地址");
                            return;
                        } else {
                            this.dialog.issueInvoice();
                            return;
                        }
                    }
                    // Reached only when neither the fetch-number nor the reprint flow applies; the
                    // current invoice is signed instead of issued.
                    this.dialog.signInvoice();
                }
                break;
            case R.id.cancel_del:
                // Voiding needs the cancel permission on curAuth; without it, only a toast
                // appears.
                if (!InvoiceApp.curAuth.isCancel()) {
                    this.dialog.showToast("无发票作废权限");
                } else {
                    // btnDel stays disabled until message 5 or 6, posted by VoidInvoiceTask,
                    // re-enables it.
                    this.dialog.btnDel.setEnabled(false);
                    this.dialog.showLoadingDialog(this.dialog, "正在作废...", true, false);
                    // The void runs on the shared pool, and its Future is kept in task.
                    this.dialog.task = InvoiceApp.catcheThreadPool.submit(new VoidInvoiceTask(this));
                }
                break;
        }
    }
}
