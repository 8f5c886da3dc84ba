/*
 * Runs one issuing pass on a pool thread. It opens the printer, then loops: it issues the head of
 * listFpxx, validates it and removes it, stopping early on failure or when bTmpFlag is set. After
 * the loop it posts code 10, starts SendMailTask for type "026", syncs remotely, waits until
 * inflight clears, and posts code 2. Every exit closes the serial printer except the bNp10c
 * init-failure return.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;

/**
 * Background job that issues the queued invoices in dialog.listFpxx, always taking the head of
 * the list, and reports each stage to the UI handler by message code.
 */
class InvoiceIssueTask2 implements Runnable {
    final InvoiceShowDialog dialog;

    InvoiceIssueTask2(InvoiceShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With bNp10c set, the printer is judged by bSerialInitOk alone. Otherwise no open is
        // tried in UI-only mode or for type "026".
        if (InvoiceApp.bNp10c) {
            if (!InvoiceApp.bSerialInitOk) {
                dialog.handler.sendEmptyMessage(15);
                return;
            }
        } else if (!InvoiceApp.bOnlyUi && !InvoiceApp.baseInfo.getInvoiceType().equals("026") && !InvoiceApp.serialPrinter.open() && !InvoiceApp.serialPrinter.open() && !InvoiceApp.serialPrinter.open()) {
            // the printer gets up to three attempts to open
            InvoiceApp.serialPrinter.close();
            dialog.handler.sendEmptyMessage(15);
            return;
        }
        do {
            // An empty queue skips straight to the upload stage, so code 2 is still sent.
            if (dialog.listFpxx.size() <= 0) break;
            // pageIndex is reset to 0 so UI code that indexes by pageIndex sees the same head
            // invoice being issued.
            dialog.pageIndex = 0;
            dialog.issuedInvoice = dialog.listFpxx.get(dialog.pageIndex);
            dialog.handler.sendEmptyMessage(0);

            boolean invoiceFpkj = false;
            boolean bFullDisc = false;
            InvoiceRecord currentInvoice = dialog.listFpxx.get(0);
            if (currentInvoice.items != null) {
                // refuse an invoice whose items all carry a 100% discount
                for (InvoiceInfo entry : currentInvoice.items) {
                    // The flag ends true only when every item's getOriginalInvoiceNo value parses
                    // to exactly 100. One item without it breaks out with false, and an empty
                    // items list leaves it false.
                    if (entry.getOriginalInvoiceNo() != null && entry.getOriginalInvoiceNo().length() > 0 && Double.valueOf(entry.getOriginalInvoiceNo()) == 100) {
                        bFullDisc = true;
                    } else {
                        bFullDisc = false;
                        break;
                    }
                }
                if (bFullDisc) {
                    dialog.resultMessage = "该发票全部项目打100%折扣，请调整";
                    dialog.handler.sendEmptyMessage(1);
                    InvoiceApp.serialPrinter.close();
                    return;
                }
            }
            invoiceFpkj = InvoiceIssueActivity.issueInvoice(dialog.getApplication(), currentInvoice);
            LogUtil.logLong("invoiceFpkj:"+invoiceFpkj);
            dialog.resultMessage = InvoiceIssueActivity.getStatusMessage();
            if (invoiceFpkj) {
                String savedAmount = currentInvoice.totalAmountWithTax;
                // In multi-invoice mode, validation sees the total as negative, so "12.50" becomes
                // "-12.50". The saved value is restored afterwards whatever the outcome.
                if (dialog.isMultiInvoiceMode && !currentInvoice.totalAmountWithTax.startsWith("-")) {
                    currentInvoice.totalAmountWithTax = "-" + currentInvoice.totalAmountWithTax;
                }
                // If validation fails after issuing, cancelled is set and message 1 shows the
                // paper-print failure wording.
                invoiceFpkj = InvoiceShowDialog.validateInvoice(currentInvoice);
                if (invoiceFpkj) {
                    dialog.cancelled = false;
                } else {
                    dialog.cancelled = true;
                }
                currentInvoice.totalAmountWithTax = savedAmount;
                InvoiceApp.initGpxx(dialog.getApplication());
            }
            // Products are saved whether issuing succeeded or not.
            dialog.saveProductsToDb(currentInvoice);
            if (!invoiceFpkj) {
                dialog.handler.sendEmptyMessage(1);
                InvoiceApp.serialPrinter.close();
                return;
            }
            InvoiceApp.setPrinInvoice(dialog.getApplication(), "", "");
            // pendingInvoice keeps the last issued invoice for SendMailTask after it leaves
            // listFpxx.
            dialog.pendingInvoice = currentInvoice;
            dialog.listFpxx.remove(0);
        } while (!InvoiceIssueActivity.bTmpFlag);
        dialog.handler.sendEmptyMessage(10);
        if (InvoiceApp.baseInfo.getInvoiceType().equals("026")) {
            dialog.inflight = true;
            InvoiceApp.catcheThreadPool.execute(new SendMailTask(this));
        }
        // The remote sync runs on this thread while SendMailTask may still be mailing on the pool.
        InvoiceIssueActivity.syncInvoiceRemote(dialog.getApplication());
        // wait until the mail task has finished
        while(dialog.inflight) {
            try {
                // Polls every 10 ms. An interrupt only prints a stack trace, and waiting continues
                // until inflight is false.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dialog.handler.sendEmptyMessage(2);
        InvoiceApp.serialPrinter.close();
    }
}
