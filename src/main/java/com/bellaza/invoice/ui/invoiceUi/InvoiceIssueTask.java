/*
 * Worker that opens the connection to btAddress through InvoiceApp.createAtmConn, fetches a first
 * invoice number, then issues and prints each queued record in queryResult.invoices2 in order.
 * Each pass issues the head record with the current code and number, then sends it for printing,
 * which also yields the next code and number. Only after that is the head removed from invoices2
 * and cardItems. Progress and failures go to queryResult.resultMessage, with message 11, 12 or 13
 * posted on uiHandler. Every return path closes the connection.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;

import java.util.List;

/**
 * 开具发票工作线程：连接atm后逐张开具、打印待开发票并上传
 */
class InvoiceIssueTask implements Runnable
{
    final InvoiceQueryResult queryResult;
    private final String btAddress;
    /**
     * Used for the first number fetch and passed to every sendAtmInvoice call.
     */
    private final String qrCode;

    InvoiceIssueTask(InvoiceQueryResult activity, String atmAddress, String qrCode) {
        queryResult = activity;
        btAddress = atmAddress;
        this.qrCode = qrCode;
    }

    @Override
    public void run()
    {
        if(InvoiceApp.createAtmConn(btAddress)) {
            queryResult.resultMessage = "atm连接成功，获取发票号码中...";
            // The first issue uses queryResult.invoiceCode and invoiceNumber as they stand after
            // this call.
            if(queryResult.fetchInvoiceNumber(qrCode)){
                DbService dbService = DbService.getInstance(queryResult.getApplication());
                List<PwdItem> pwdList = dbService.loadAllPwd();
                // Only the first stored PwdItem is used; an empty list makes get(0) throw.
                PwdItem pwdItem = pwdList.get(0);
                // Each successful pass removes the head, so the loop ends when invoices2 is empty
                // or on a return.
                while(queryResult.invoices2.size() > 0){
                    InvoiceRecord invoice = queryResult.invoices2.get(0);
                    boolean dbResult = InvoiceIssueActivity.issueInvoiceByNumber(queryResult.getApplication(),
                            invoice, queryResult.invoiceCode, queryResult.invoiceNumber);
                    LogUtil.logLong("invoiceFpkj:" + dbResult);
                    queryResult.resultMessage = InvoiceIssueActivity.getStatusMessage();
                    if(!dbResult){
                        // getStatusMessage may give null; a default text is used then.
                        if(queryResult.resultMessage == null) queryResult.resultMessage = "发票开具失败";
                        // On issue failure the record stays at the head of both lists.
                        queryResult.sendStatusCode(2);
                        queryResult.uiHandler.sendEmptyMessage(12);
                        InvoiceApp.closeAtmConn();
                        return;
                    }
                    InvoiceApp.initGpxx(queryResult.getApplication());
                    // totalAmountWithTax is restored after the send, so the record keeps its own value. For status "1"
                    // the sent copy carries a leading minus, e.g. "12.50" goes out as "-12.50".
                    String amountSave = invoice.totalAmountWithTax;
                    if(invoice.invoiceStatus.equals("1")){
                        invoice.totalAmountWithTax = "-" + invoice.totalAmountWithTax;
                    }
                    dbResult = InvoiceIssueActivity.sendAtmInvoice(queryResult.getApplication(), invoice, qrCode, pwdItem.getCaPin());
                    // The code and number read back here are the ones the next pass issues with.
                    queryResult.invoiceCode = InvoiceIssueActivity.getAtmFpdm();
                    queryResult.invoiceNumber = InvoiceIssueActivity.getAtmFphm();
                    invoice.totalAmountWithTax = amountSave;
                    // Printing failed after the issue succeeded; the record is not removed from
                    // either list.
                    if(!dbResult) {
                        queryResult.resultMessage = "发票开具成功，打印失败，请手动作废该发票";
                        queryResult.uiHandler.sendEmptyMessage(13);
                        InvoiceApp.closeAtmConn();
                        return;
                    }
                    // Both lists are trimmed at index 0 together, so they must hold the same
                    // records in the same order.
                    queryResult.invoices2.remove(0);
                    queryResult.cardItems.remove(0);
                    // The pre-issue detail keyed by invoice.preInvoiceId is deleted only after the entry has
                    // left both queues.
                    dbService.deletePreFpmxItem(invoice.preInvoiceId);
                    queryResult.resultMessage = "发票开具成功，正在上传";
                    queryResult.uiHandler.sendEmptyMessage(11);
                    InvoiceIssueActivity.syncInvoiceRemote(queryResult.getApplication());
                    // After the last record no next number is needed, so the loop exits normally.
                    if(queryResult.invoices2.size() == 0) continue;
                    // Otherwise the loop continues only when both the code and the number are
                    // non-null.
                    if(queryResult.invoiceCode != null && queryResult.invoiceNumber != null) continue;
                    queryResult.resultMessage = "获取下张发票号码失败";
                    queryResult.sendStatusCode(3);
                    queryResult.uiHandler.sendEmptyMessage(12);
                    InvoiceApp.closeAtmConn();
                    return;
                }
                // Reached only after every queued record was issued and printed; message 13 is
                // also used for a print failure, with a different resultMessage.
                queryResult.uiHandler.sendEmptyMessage(13);
                InvoiceApp.closeAtmConn();
                return;
            }
            queryResult.resultMessage = "获取发票号码失败";
            queryResult.uiHandler.sendEmptyMessage(12);
            InvoiceApp.closeAtmConn();
            return;
        }
        queryResult.resultMessage = "蓝牙连接失败";
        queryResult.uiHandler.sendEmptyMessage(12);
        InvoiceApp.closeAtmConn();
    }
}
