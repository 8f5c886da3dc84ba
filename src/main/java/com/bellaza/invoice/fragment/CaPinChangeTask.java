/*
 * Sends a PIN change to the tax device and reports the outcome to a fragment. run builds a
 * TaxControlReport from InvoiceApp.jqBh, the taxpayer id, the device number and the old and new
 * PINs. It turns that into XML with XmlDispatcher.buildXml, hands it to
 * InvoiceApp.invoiceJni.operateDisk and decodes the reply bytes as GBK. If XmlDispatcher.analyXml
 * accepts the reply and the return code is "0", the new PIN is stored as the tax PIN in the
 * database and in InvoiceApp; any other outcome builds a failure text. Either way the text goes
 * into holder.fragment.toastMessage before message 1 is sent to that fragment's handler.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.TaxControlReport;
import com.bellaza.invoice.message.XmlDispatcher;

import java.io.UnsupportedEncodingException;

//口令变更

class CaPinChangeTask implements Runnable {
    private final String oldPin;
    private final String newPin;
    private final PwdItem pwdItem;
    private final DbService dbService;
    final ChangePasswordClickListener holder;


    CaPinChangeTask(ChangePasswordClickListener holder, String oldPin, String newPin,
                    PwdItem pwdItem, DbService dbService) {
        this.holder = holder;
        this.oldPin = oldPin;
        this.newPin = newPin;
        this.pwdItem = pwdItem;
        this.dbService = dbService;
    }

    @Override
    public void run() {
        TaxControlReport payItem = new TaxControlReport(InvoiceApp.jqBh, InvoiceConstants.taxpayerId,
                InvoiceConstants.deviceNumber, oldPin, newPin);
        String request = XmlDispatcher.buildXml(9, payItem);
        byte[] b = InvoiceApp.invoiceJni.operateDisk(request);
        String s = null;
        try {
            s = b == null ? null : new String(b, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean bool = XmlDispatcher.analyXml(holder.fragment.getActivity().getApplication(), s, payItem);
        if (bool && ((TaxControlReport) payItem).getReturnCode().equals("0")) {
            pwdItem.setTaxPin(newPin);
            dbService.updatePwd(pwdItem);
            InvoiceApp.savePwdInform(pwdItem);
            // 隐藏虚拟键盘
            holder.fragment.hideKeyboard();
            // toastMessage must be set before sendEmptyMessage, because the handler reads it when
            // showing the toast.
            holder.fragment.toastMessage = "口令修改成功";
            holder.fragment.handler.sendEmptyMessage(1);
        } else {
            if (bool) {
                holder.fragment.toastMessage = "口令变更失败:" + ((TaxControlReport) payItem).getReturnMessage();
            } else {
                // When analyXml rejects the reply, the raw reply text is shown instead; a null
                // reply gives 口令变更失败:null.
                holder.fragment.toastMessage = "口令变更失败:" + s;
            }
            holder.fragment.handler.sendEmptyMessage(1);
        }
    }
}
