package com.bellaza.invoice.fragment;

import android.content.Intent;
import android.view.View;

import com.bellaza.invoice.ui.invoiceUi.InvoiceProjectEdit;

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.a.b;

//加载卡片点击事件
class AddCardClickListener implements b {

    final ProjectListFragment outer;

    AddCardClickListener(ProjectListFragment outer) {
        this.outer = outer;
    }

    /**
     * Tapping the empty card opens InvoiceProjectEdit for a new line item in the list's tax mode,
     * with isEdit set to false.
     */
    @Override
    public void a(a_2 card, View view) {
        Intent intent = new Intent(outer.activity, InvoiceProjectEdit.class);
        intent.putExtra("withTax", outer.withTax);
        intent.putExtra("isEdit", false);
        outer.startActivity(intent);
    }

}
