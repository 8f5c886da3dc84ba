/*
 * Applies background results to the distribute fragment's views on the handler's thread. Message 0
 * follows a successful query, 1 a failed one, and 2 a distribute or recycle. Returning false lets
 * Handler's own handleMessage run after this callback.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.message.InvoiceConstants;

class InvoiceMessageHandler implements Handler.Callback {
    final InvoiceDistributeFragment fragment;

    InvoiceMessageHandler(InvoiceDistributeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Besides the result toast, case 2 also refreshes the recycle list before reaching
                // case 0, so the progress is dismissed twice.
                fragment.dismissProgress();
                if (fragment.message != null) {
                    Toast.makeText(fragment.getActivity(), fragment.message, Toast.LENGTH_SHORT).show();
                }
                fragment.taxIdText.setText(InvoiceConstants.bspCode);
                fragment.deviceText.setText(InvoiceConstants.deviceNumber);
                fragment.remainText.setText(InvoiceConstants.currentInvoiceCode);
                fragment.usedText.setText(InvoiceConstants.currentInvoiceNumber);
                fragment.totalText.setText(InvoiceConstants.levyMethod);
                fragment.distributeAdapter.notifyDataSetChanged();
                fragment.recycleAdapter.notifyDataSetChanged();
                // falls through to the plain refresh below
            case 0:
                // Case 0 copies the static InvoiceConstants values back into the labels, since a
                // query may have changed them.
                fragment.dismissProgress();
                fragment.taxIdText.setText(InvoiceConstants.bspCode);
                fragment.deviceText.setText(InvoiceConstants.deviceNumber);
                fragment.remainText.setText(InvoiceConstants.currentInvoiceCode);
                fragment.usedText.setText(InvoiceConstants.currentInvoiceNumber);
                fragment.totalText.setText(InvoiceConstants.levyMethod);
                fragment.distributeAdapter.notifyDataSetChanged();
                break;
            // Case 1 only closes progress and toasts errorMessage, leaving labels and lists
            // unchanged.
            case 1:
                fragment.dismissProgress();
                if (fragment.errorMessage != null) {
                    Toast.makeText(fragment.getActivity(), fragment.errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
