/*
 * Handles messages for CancelInvoiceFragment's handler3. Code 0 closes the loading dialog, shows
 * the owner's message and reloads the labels and inputs from InvoiceConstants. Code 1 starts a
 * CancelInvoiceTask on the shared thread pool, and code 2 puts the number voided so far into the
 * dialog. pendingCount is shared with that task, which sets it before it posts code 2.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;

class CancelInvoiceCallback implements Handler.Callback {
    final CancelInvoiceFragment owner;
    /**
     * Count requested at the start of a run; subtracting the owner's remaining cancelCount gives
     * how many voids have succeeded.
     */
    int pendingCount;

    CancelInvoiceCallback(CancelInvoiceFragment parent) {
        this.owner = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// refresh
                owner.dismissLoadingDialog();
                owner.showToast(owner.message);
                owner.remainLabel.setText(InvoiceConstants.currentInvoiceCode);
                owner.cancelLabel.setText(InvoiceConstants.currentInvoiceNumber);
                owner.startNoInput.setText(InvoiceConstants.levyMethod);
                owner.endNoInput.setText("");
                break;
            case 1:// cancel
                InvoiceApp.catcheThreadPool.execute(new CancelInvoiceTask(this));
                break;
            case 2: {// progress
                owner.updateDialogMessage(owner.getActivity(), "作废成功"+(pendingCount - owner.cancelCount)+"张发票，正在上传...");
            }
            break;
        }
        return false;
    }
}
