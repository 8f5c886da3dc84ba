/*
 * Adapter for a list of invoice ranges. Each row shows one InvoiceItem2's code, start and end
 * numbers, count, remaining count, purchase date and purchaser as labelled text. A new row looks
 * up its seven TextViews once and stores them in an InvoiceRangeHolder set as the row's tag.
 * Recycled rows reuse that holder instead of searching again.
 */
package com.bellaza.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceItem2;

import java.util.List;

public class InvoiceRangeAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceItem2> items;

    public InvoiceRangeAdapter(Context context, List<InvoiceItem2> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show after the adapter is notified.
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvoiceRangeHolder invoiceRangeHolder;
        if (view == null) {
            // Inflating with a null parent means the root element's layout_ attributes are not
            // applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_invoice_range, null);
            invoiceRangeHolder = new InvoiceRangeHolder(this);
            invoiceRangeHolder.codeView = (TextView) view.findViewById(2131231133);
            invoiceRangeHolder.startView = (TextView) view.findViewById(2131231183);
            invoiceRangeHolder.endView = (TextView) view.findViewById(2131231184);
            invoiceRangeHolder.countView = (TextView) view.findViewById(2131231185);
            invoiceRangeHolder.remainingView = (TextView) view.findViewById(2131231186);
            invoiceRangeHolder.dateView = (TextView) view.findViewById(2131231187);
            invoiceRangeHolder.personView = (TextView) view.findViewById(2131231188);
            view.setTag(invoiceRangeHolder);
        } else {
            // Relies on every recycled row having been inflated here, so its tag is an
            // InvoiceRangeHolder.
            invoiceRangeHolder = (InvoiceRangeHolder) view.getTag();
        }

        // Every field is set on each call, so a reused row shows nothing left over from its
        // previous item.
        InvoiceItem2 invoiceItem2 = this.items.get(i);
        invoiceRangeHolder.codeView.setText("发票代码:" + invoiceItem2.invoiceCode);
        invoiceRangeHolder.startView.setText("起始号码:" + invoiceItem2.startNumber);
        invoiceRangeHolder.endView.setText("终止号码:" + invoiceItem2.endNumber);
        invoiceRangeHolder.countView.setText("发票份数:" + invoiceItem2.invoiceCount);
        invoiceRangeHolder.remainingView.setText("剩余份数:" + invoiceItem2.remainingCount);
        invoiceRangeHolder.dateView.setText("领购日期:" + invoiceItem2.purchaseDate);
        invoiceRangeHolder.personView.setText("领购人员:" + invoiceItem2.purchaser);
        return view;
    }
}
