/*
 * Applies results to InvoiceListFragment's views on the Handler's thread. Code 0 reloads the
 * header and info labels from InvoiceConstants and notifies the result adapter. Code 1 shows the
 * error message, and code 2 shows the toast message and then runs the code 0 steps as well. Each
 * case first closes the progress dialog.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.message.InvoiceConstants;

class InvoiceListCallback implements Handler.Callback {
    final InvoiceListFragment fragment;

    InvoiceListCallback(InvoiceListFragment parent) {
        this.fragment = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // dismissProgress tolerates a missing dialog, so calling it again in the
                // fall-through case does nothing the second time.
                fragment.dismissProgress();
                if (fragment.toastMessage != null)
                    Toast.makeText(fragment.getActivity(), fragment.toastMessage, Toast.LENGTH_SHORT).show();

                fragment.headerLabel.setText(InvoiceConstants.bspCode);
                fragment.titleLabel.setText(InvoiceConstants.deviceNumber);
                fragment.infoLabel1.setText(InvoiceConstants.currentInvoiceCode);
                fragment.infoLabel2.setText(InvoiceConstants.currentInvoiceNumber);

                fragment.resultAdapter.notifyDataSetChanged();
                // resultAdapter and invoiceAdapter are set to the same object in initViews, so
                // both calls notify one adapter.
                fragment.invoiceAdapter.notifyDataSetChanged();
                // falls through to the refresh case
            case 0:
                fragment.dismissProgress();
                fragment.headerLabel.setText(InvoiceConstants.bspCode);
                fragment.titleLabel.setText(InvoiceConstants.deviceNumber);
                fragment.infoLabel1.setText(InvoiceConstants.currentInvoiceCode);
                fragment.infoLabel2.setText(InvoiceConstants.currentInvoiceNumber);

                fragment.resultAdapter.notifyDataSetChanged();
                break;
            case 1:
                fragment.dismissProgress();
                // errorMessage is written by queryInvoices and loadDiskInvoices; a null message
                // closes the dialog without a toast.
                if (fragment.errorMessage != null) {
                    Toast.makeText(fragment.getActivity(), fragment.errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }
}
