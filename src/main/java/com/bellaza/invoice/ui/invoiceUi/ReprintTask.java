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

/**
 * Fetches a new number from the ATM for the current invoice, then issues, sends and uploads it.
 */
class ReprintTask implements Runnable
{
    final InvoiceShowDialog dialog;
    private final String atmAddress;
    private final String invoiceCode;

    ReprintTask(InvoiceShowDialog mDialog, String address, String code) {
        this.dialog = mDialog;
        this.atmAddress = address;
        this.invoiceCode = code;
    }

    @Override
    public void run()
    {
        if(InvoiceApp.createAtmConn(atmAddress)) {
            DbService dbService = DbService.getInstance(dialog.getApplication());
            List<PwdItem> pwdList = dbService.loadAllPwd();
            // This throws if no password row is stored. The first CA PIN is used.
            PwdItem pwdItem = pwdList.get(0);
            String outXml = null;
            dialog.invoiceCode = "atm连接成功，获取发票号码中...";
            // The request carries exactly one triple, built from q, x and f.
            List<InvoiceTriple> tripleList = new ArrayList<>(); //三元组
            InvoiceTriple triple = new InvoiceTriple();
            triple.value = dialog.currentInvoice.buyerName;
            triple.code = dialog.currentInvoice.totalAmountWithTax;
            triple.name = dialog.currentInvoice.issueDate;
            tripleList.add(triple);
            IssueInvoiceMessage message = new IssueInvoiceMessage(InvoiceApp.getActivatePhone(), InvoiceConstants.taxpayerId);
            message.setInvoiceType(dialog.currentInvoice.invoiceTypeCode);
            // invoiceCode must have at least 22 characters, or substring throws. Ten characters
            // are taken.
            message.sign(InvoiceApp.getActivatePhone() + invoiceCode.substring(12, 22), pwdItem.getCaPin()); //激活手机号拼接编号中第12至22位
            message.setItems(tripleList);
            String inXml = XmlDispatcher.buildAtmXml(1, message);
            LogUtil.logLong("inXml:" + inXml);
            dialog.uiHandler.sendEmptyMessage(12);
            byte[] ret = InvoiceApp.sendAtm(inXml.getBytes());
            if (ret != null) {
                try {
                    // The ATM reply is decoded as GBK.
                    outXml = new String(ret, "gbk");
                    if (outXml != null) {
                        XmlDispatcher.analyAtmXml(dialog.getApplication(), outXml, message);

                        dialog.machineCode = message.getInvoiceCode();
                        dialog.machineNumber = message.getInvoiceNumber();
                        // The fetch counts as successful only with return code "00" and a
                        // non-empty code and number.
                        if (!message.getReturnCode().equals("00")
                                || dialog.machineCode == null || dialog.machineNumber == null
                                || dialog.machineCode.length() == 0 || dialog.machineNumber.length() == 0) {
                            dialog.onFetchNumberFailed();
                            return;
                        } else {
                            dialog.uiHandler.sendEmptyMessage(13);
                            //获取发票号码成功
                            LogUtil.logLong("outXml:" + dialog.machineCode + " " + dialog.machineNumber);
                            boolean dbResult = InvoiceIssueActivity.issueInvoiceByNumber(dialog.getApplication(),
                                    dialog.currentInvoice, dialog.machineCode, dialog.machineNumber);
                            LogUtil.logLong("invoiceFpkj:" + dbResult);
                            dialog.spareEmail = InvoiceIssueActivity.getStatusMessage();
                            if(dbResult)
                            {
                                // When isSummaryInvoice is set, x is negated only for the sent
                                // copy and then restored, e.g. "8.00" is sent as "-8.00".
                                String amountSave = dialog.currentInvoice.totalAmountWithTax;
                                if(dialog.isSummaryInvoice){
                                    dialog.currentInvoice.totalAmountWithTax = "-" + dialog.currentInvoice.totalAmountWithTax;
                                }
                                dbResult = InvoiceIssueActivity.sendAtmInvoice(dialog.getApplication(), dialog.currentInvoice, invoiceCode, pwdItem.getCaPin());
                                // isBusy stays set when printing fails after the invoice was
                                // issued.
                                if(dbResult) dialog.isBusy = false;
                                else {
                                    dialog.invoiceCode = "发票开具成功,打印失败";
                                    dialog.isBusy = true;
                                }
                                dialog.currentInvoice.totalAmountWithTax = amountSave;
                                // The pre-issue item is deleted once issuing succeeds, even if
                                // printing failed, because the invoice now exists.
                                dialog.deleteCurrentPreItem();
                            }
                            else {
                                dialog.invoiceCode = InvoiceIssueActivity.getStatusMessage();
                                if(dialog.invoiceCode == null) dialog.invoiceCode = "发票开具失败";
                            }
                            // A failure in either issuing or sending reports item request 2 and
                            // ends here. The upload runs only when both succeed.
                            if(dbResult == false){
                                dialog.sendItemRequest(2);
                                dialog.uiHandler.sendEmptyMessage(1);
                                InvoiceApp.closeAtmConn();
                                return;
                            }
                            else {
                                dialog.uiHandler.sendEmptyMessage(10);
                                InvoiceIssueActivity.syncInvoiceRemote(dialog.getApplication());
                                dialog.uiHandler.sendEmptyMessage(2);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    dialog.onFetchNumberFailed();
                }
            } else {
                // The literal "null" serves only the log line below.
                outXml = "null";
                dialog.uiHandler.sendEmptyMessage(14);
            }
            LogUtil.logLong("outXml:" + outXml);
        }
        else {
            dialog.invoiceCode = "蓝牙连接失败";
            dialog.uiHandler.sendEmptyMessage(14);
        }
        InvoiceApp.closeAtmConn();
    }
}
