/*
 * Handler callback for PwdChangeFragment: each message shows the fragment's message field as a
 * short toast and closes the loading dialog that PinChangeClickListener opened. Returning false
 * lets the Handler's own handleMessage run as well.
 */
package com.bellaza.invoice.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellaza.invoice.print.InvoicePrintHelper;

class MessageHandlerCallback implements Handler.Callback {
    final PwdChangeFragment outer;

    MessageHandlerCallback(PwdChangeFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Toast.makeText(outer.getActivity(), outer.message, Toast.LENGTH_SHORT).show();
        InvoicePrintHelper.dismissLoadingDialog();
        return false;
    }
}
