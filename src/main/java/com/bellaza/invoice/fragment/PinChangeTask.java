/*
 * Sends a CA PIN change request to the device and reports back to PwdChangeFragment. run builds a
 * TaxKeyChangeRequest from the old and new PINs and InvoiceApp.jqBh, serialises it with
 * XmlDispatcher.buildXml, passes it to InvoiceApp.invoiceJni.operateDisk and decodes the reply as
 * GBK. Success stores the new CA PIN and clears InvoiceApp.bNeedSetCa. Every outcome sets the
 * fragment's message and then sends message 1 to its handler.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.TaxKeyChangeRequest;
import com.bellaza.invoice.message.XmlDispatcher;

import java.io.UnsupportedEncodingException;

// 口令变更
class PinChangeTask implements Runnable {
    private final String oldPin;
    private final String newPin;
    private final PwdItem pwdItem;
    private final DbService dbService;
    final PinChangeClickListener outer;

    PinChangeTask(PinChangeClickListener outer, String oldPin, String newPin,
                  PwdItem pwdItem, DbService dbService) {
        this.outer = outer;
        this.oldPin = oldPin;
        this.newPin = newPin;
        this.pwdItem = pwdItem;
        this.dbService = dbService;
    }

    @Override
    public void run() {
        String s = null;
        TaxKeyChangeRequest payItem = new TaxKeyChangeRequest(oldPin, newPin, InvoiceApp.jqBh);
        String request = XmlDispatcher.buildXml(26, payItem);
        byte[] b = InvoiceApp.invoiceJni.operateDisk(request);
        try {
            s = b == null ? null : new String(b, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        boolean bool = XmlDispatcher.analyXml(outer.outer.getActivity().getApplication(), s, payItem);
        if (bool && ((TaxKeyChangeRequest) payItem).getReturnCode().equals("0")) {
            // The stored CA PIN is what PinChangeClickListener compares the typed old PIN with
            // next time, so it is saved to both the database and InvoiceApp.
            pwdItem.setCaPin(newPin);
            dbService.updatePwd(pwdItem);
            InvoiceApp.savePwdInform(pwdItem);
            // 隐藏虚拟键盘
            outer.outer.hideKeyboard();
            outer.outer.message = "口令修改成功";
            InvoiceApp.bNeedSetCa = false;
            outer.outer.handler.sendEmptyMessage(1);
        } else {
            if (bool) {
                outer.outer.message = "口令变更失败:" + ((TaxKeyChangeRequest) payItem).getReturnMessage();
            } else {
                // A null reply yields 口令变更失败:null.
                outer.outer.message = "口令变更失败:" + s;
            }
            outer.outer.handler.sendEmptyMessage(1);
        }
    }

}
