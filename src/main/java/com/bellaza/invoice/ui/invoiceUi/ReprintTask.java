/*
 * Worker that connects to atmAddress, requests an invoice code and number with a one-triple
 * IssueInvoiceMessage, issues fpClient under that number, sends it for printing and syncs it
 * remotely. State passes through InvoiceShowDialog fields: terminalMessage, resultMessage,
 * machineCode, paperSn and cancelled. Progress is posted as handler messages 1, 2, 10, 12, 13 and
 * 14. The number fetch must succeed before issuing, and issuing must succeed before printing.
 * closeAtmConn runs at the end of run and before the return that follows a failed issue or print.
 */
package com.bellaza.invoice.ui.invoiceUi;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceTriple;
import com.bellaza.invoice.message.IssueInvoiceMessage;
import com.bellaza.invoice.message.XmlDispatcher;
import com.bellaza.invoice.print.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

class ReprintTask implements Runnable
{
    final InvoiceShowDialog dialog;
    private final String atmAddress;
    private final String qrCode;

    ReprintTask(InvoiceShowDialog mDialog, String address, String qrCode) {
        this.dialog = mDialog;
        this.atmAddress = address;
        this.qrCode = qrCode;
    }

    @Override
    public void run()
    {
        if(InvoiceApp.createAtmConn(atmAddress)) {
            DbService dbService = DbService.getInstance(dialog.getApplication());
            List<PwdItem> pwdList = dbService.loadAllPwd();
            // Only the first PwdItem is used; its CA pin signs the request and is passed again to
            // the print send. An empty list makes get(0) throw.
            PwdItem pwdItem = pwdList.get(0);
            String outXml = null;
            // Set before the number request is even built.
            dialog.terminalMessage = "atm连接成功，获取发票号码中...";
            // The request carries exactly one triple, built from buyerName, totalAmountWithTax and issueDate.
            List<InvoiceTriple> tripleList = new ArrayList<>(); //三元组
            InvoiceTriple triple = new InvoiceTriple();
            triple.value = dialog.fpClient.buyerName;
            triple.code = dialog.fpClient.totalAmountWithTax;
            triple.name = dialog.fpClient.issueDate;
            tripleList.add(triple);
            IssueInvoiceMessage message = new IssueInvoiceMessage(InvoiceApp.getActivatePhone(), InvoiceConstants.taxpayerId);
            message.setInvoiceType(dialog.fpClient.invoiceTypeCode);
            // qrCode must have at least 22 characters, or substring throws. Ten characters
            // are taken.
            message.sign(InvoiceApp.getActivatePhone() + qrCode.substring(12, 22), pwdItem.getCaPin()); //激活手机号拼接编号中第12至22位
            message.setItems(tripleList);
            String inXml = XmlDispatcher.buildAtmXml(1, message);
            LogUtil.logLong("inXml:" + inXml);
            // Posted before the request is sent.
            dialog.handler.sendEmptyMessage(12);
            // getBytes encodes with the platform default charset, while the reply is decoded as
            // GBK.
            byte[] ret = InvoiceApp.sendAtm(inXml.getBytes());
            if (ret != null) {
                try {
                    outXml = new String(ret, "gbk");
                    if (outXml != null) {
                        // Fills message, from which the code, the number and the return code are
                        // read next.
                        XmlDispatcher.analyAtmXml(dialog.getApplication(), outXml, message);

                        dialog.machineCode = message.getInvoiceCode();
                        dialog.paperSn = message.getInvoiceNumber();
                        // Any return code other than "00", or a null or empty code or number,
                        // counts as a failed fetch, and run returns here.
                        if (!message.getReturnCode().equals("00")
                                || dialog.machineCode == null || dialog.paperSn == null
                                || dialog.machineCode.length() == 0 || dialog.paperSn.length() == 0) {
                            dialog.onFetchNumberFailed();
                            return;
                        } else {
                            dialog.handler.sendEmptyMessage(13);
                            //获取发票号码成功
                            LogUtil.logLong("outXml:" + dialog.machineCode + " " + dialog.paperSn);
                            // The fetched machineCode and paperSn are used as the code and number
                            // to issue under.
                            boolean dbResult = InvoiceIssueActivity.issueInvoiceByNumber(dialog.getApplication(),
                                    dialog.fpClient, dialog.machineCode, dialog.paperSn);
                            LogUtil.logLong("invoiceFpkj:" + dbResult);
                            dialog.resultMessage = InvoiceIssueActivity.getStatusMessage();
                            if(dbResult)
                            {
                                InvoiceApp.initGpxx(dialog.getApplication());
                                // When isSummaryInvoice is set, totalAmountWithTax is negated only for the sent
                                // copy and then restored, e.g. "8.00" is sent as "-8.00".
                                String amountSave = dialog.fpClient.totalAmountWithTax;
                                if(dialog.isMultiInvoiceMode){
                                    dialog.fpClient.totalAmountWithTax = "-" + dialog.fpClient.totalAmountWithTax;
                                }
                                dbResult = InvoiceIssueActivity.sendAtmInvoice(dialog.getApplication(), dialog.fpClient, qrCode, pwdItem.getCaPin());
                                // cancelled stays set when printing fails after the invoice was
                                // issued.
                                if(dbResult) dialog.cancelled = false;
                                else {
                                    dialog.terminalMessage = "发票开具成功,打印失败";
                                    dialog.cancelled = true;
                                }
                                // Restored whether or not printing succeeded, so fpClient keeps
                                // its original amount.
                                dialog.fpClient.totalAmountWithTax = amountSave;
                                // Runs once the issue succeeded, even if printing then failed.
                                dialog.deleteCurrentPreItem();
                            }
                            else {
                                dialog.terminalMessage = InvoiceIssueActivity.getStatusMessage();
                                if(dialog.terminalMessage == null) dialog.terminalMessage = "发票开具失败";
                            }
                            // dbResult is false here when either the issue or the print failed;
                            // both cases send item request 2 and message 1.
                            if(dbResult == false){
                                dialog.sendItemRequest(2);
                                dialog.handler.sendEmptyMessage(1);
                                InvoiceApp.closeAtmConn();
                                return;
                            }
                            else {
                                // Message 10 precedes the remote sync and message 2 follows it.
                                dialog.handler.sendEmptyMessage(10);
                                InvoiceIssueActivity.syncInvoiceRemote(dialog.getApplication());
                                dialog.handler.sendEmptyMessage(2);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A GBK decoding error is handled like a failed number fetch.
                    dialog.onFetchNumberFailed();
                }
            } else {
                // A null reply is logged as the text "null" and reported with message 14, the same
                // message as a failed connection.
                outXml = "null";
                dialog.handler.sendEmptyMessage(14);
            }
            LogUtil.logLong("outXml:" + outXml);
        }
        else {
            dialog.terminalMessage = "蓝牙连接失败";
            dialog.handler.sendEmptyMessage(14);
        }
        // Reached after a success, a null reply, a decoding error or a failed connection.
        InvoiceApp.closeAtmConn();
    }
}
