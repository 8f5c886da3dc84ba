/*
 * Checks the roll-loading confirmation. If paper is already in, it asks the user to remove it
 * first. Otherwise the typed invoice code and number must both equal the current values in
 * InvoiceConstants before the printer is opened and closed. A wrong entry shows a hint and
 * switches pairing mode off.
 */
package com.bellaza.invoice.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.invoice.message.InvoiceConstants;

/**
 * 装卷确定按钮事件
 */
class PaperCheckClickListener implements View.OnClickListener {
    final BaseBackActivity activity;
    private final EditText codeEdit;
    private final EditText confirmEdit;
    private final TextView hintText;
    private final TextView statusText;

    PaperCheckClickListener(BaseBackActivity baseBackActivity, EditText codeEditText, EditText confirmEditText, TextView hintTxt, TextView statusTxt) {
        this.activity = baseBackActivity;
        this.codeEdit = codeEditText;
        this.confirmEdit = confirmEditText;
        this.hintText = hintTxt;
        this.statusText = statusTxt;

    }

    @Override
    public void onClick(View v) {
        String inputCode = codeEdit.getText().toString();
        String confirmCode = confirmEdit.getText().toString();
        if (InvoiceApp.bPaperIn) {
            hintText.setText("请先退纸，再输入正确号码");
            statusText.setText("当前已装纸，请退纸，退完纸后，再点击\"确定\"");
        } else {
            if (inputCode.equals(InvoiceConstants.currentInvoiceCode)) {

                if (confirmCode.equals(InvoiceConstants.currentInvoiceNumber)) {
                    // On a match only the printer is opened and closed; pairing mode stays set, so
                    // a later paper-in broadcast can close the pairing dialogs.
                    InvoiceApp.serialPrinter.open();
                    InvoiceApp.serialPrinter.close();
                } else {
                    hintText.setText("请先输入正确号码，再装卷");
                    statusText.setText("即将使用的发票号码为" + InvoiceConstants.currentInvoiceNumber + ",请输入您将装入的发票号码:");
                    // Only the number field is cleared; a correct code stays for the next try.
                    confirmEdit.setText("");
                    BaseBackActivity.isPairingMode = false;
                }
            } else {
                hintText.setText("请先输入正确号码，再装卷");
                statusText.setText("等待装纸操作,请装第一张发票号码为" + InvoiceConstants.currentInvoiceNumber + "的发票卷...");
                BaseBackActivity.isPairingMode = false;
            }
        }

    }
}
