/*
 * Fills the receiver form from a tapped autocomplete suggestion. Name, tax number and email come
 * from the ConsumerItem at that position, then focus moves to the tax-number field and the soft
 * keyboard is hidden.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.main.InvoiceApp;

class ConsumerSelectListener implements AdapterView.OnItemClickListener {
    final ReceiveInfoFragment outer;

    ConsumerSelectListener(ReceiveInfoFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        //得到点击的条目设置输入框的索引
        ConsumerItem item = (ConsumerItem) outer.autoCompleteAdapter.getItem(position);
        outer.nameInput.setText(item.getName());
        outer.taxNoInput.setText(item.getTaxid());
        outer.emailInput.setText(item.getEmail());
        outer.taxNoInput.requestFocus();
        // Places the cursor after the last character, e.g. at 15 for a 15-character tax number.
        outer.taxNoInput.setSelection(outer.taxNoInput.length());
        outer.taxNoInput.requestFocus();
        InvoiceApp.hideInput(outer.activity);
    }
}
