/*
 * Hides the soft keyboard through InvoiceApp.hideInput, using whatever activity the
 * ReceiveInfoFragment is attached to at click time.
 */
package com.bellaza.invoice.fragment;

import android.view.View;

import com.bellaza.invoice.main.InvoiceApp;

//隐藏虚拟键盘
class HideInputClickListener implements View.OnClickListener {
    final ReceiveInfoFragment outer;

    HideInputClickListener(ReceiveInfoFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        InvoiceApp.hideInput(outer.getActivity());
    }
}
