/*
 * Fills the receiver form from a tapped frequently used buyer taken from consumerListAdapter.
 * Focus moves to the tax-number field with the cursor at its end, and the keyboard is hidden.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.dao.MfuConsumer;
import com.bellaza.invoice.main.InvoiceApp;

//选择最常用买方
class MfuConsumerSelectListener implements AdapterView.OnItemClickListener {
    final ReceiveInfoFragment outer;

    MfuConsumerSelectListener(ReceiveInfoFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MfuConsumer item = outer.consumerListAdapter.getConsumerAt(position);
        // getConsumerAt gives null for a position past the list; then the form is left untouched.
        if (item != null) {
            outer.nameInput.setText(item.getConsumer());
            outer.taxNoInput.setText(item.getTaxId());
            outer.taxNoInput.requestFocus();
            outer.taxNoInput.setSelection(outer.taxNoInput.length());
            outer.emailInput.setText(item.getEmail());
            InvoiceApp.hideInput(outer.activity);
        }
    }
}
