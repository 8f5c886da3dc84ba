/*
 * Lays out a single InvoiceStatistics object as a fixed list of rows: two section headers, six
 * count rows and eight amount and tax rows. Each row view holds both a header TextView and a
 * label/value LinearLayout. getView shows one or the other depending on the position. bindRow
 * chooses the label text and statistics field for a value row.
 */
package com.bellaza.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceStatistics;

public class InvoiceStatsAdapter extends BaseAdapter {
    private Context context;
    private InvoiceStatistics stats;

    public InvoiceStatsAdapter(Context context, InvoiceStatistics invoiceStatistics) {
        this.context = context;
        this.stats = invoiceStatistics;
    }

    /**
     * Positions 1 to 6 map to the six counts and 8 to 15 to the eight amount and tax totals. Any
     * other position falls to default and leaves both views as they were.
     */
    private void bindRow(int position, TextView labelView, TextView valueView) {
        switch (position) {
            case 1:
                labelView.setText("已开发票份数");
                valueView.setText(stats.issuedCount);
                return;
            case 2:
                labelView.setText("正数发票份数");
                valueView.setText(stats.positiveCount);
                return;
            case 3:
                labelView.setText("正废发票份数");
                valueView.setText(stats.positiveVoidCount);
                return;
            case 4:
                labelView.setText("负数发票份数");
                valueView.setText(stats.negativeCount);
                return;
            case 5:
                labelView.setText("负废发票份数");
                valueView.setText(stats.negativeVoidCount);
                return;
            case 6:
                labelView.setText("空废发票份数");
                valueView.setText(stats.blankVoidCount);
                return;
            case 8:
                labelView.setText("正数发票累计金额");
                valueView.setText(stats.positiveAmount);
                return;
            case 9:
                labelView.setText("正数发票累计税额");
                valueView.setText(stats.positiveTax);
                return;
            case 10:
                labelView.setText("正废发票累计金额");
                valueView.setText(stats.positiveVoidAmount);
                return;
            case 11:
                labelView.setText("正废发票累计税额");
                valueView.setText(stats.positiveVoidTax);
                return;
            case 12:
                labelView.setText("负数发票累计金额");
                valueView.setText(stats.negativeAmount);
                return;
            case 13:
                labelView.setText("负数发票累计税额");
                valueView.setText(stats.negativeTax);
                return;
            case 14:
                labelView.setText("负废发票累计金额");
                valueView.setText(stats.negativeVoidAmount);
                return;
            case 15:
                labelView.setText("负废发票累计税额");
                valueView.setText(stats.negativeVoidTax);
                return;
            default:
        }
    }

    @Override
    public int getCount() {
        // Fixed at 16 whatever stats holds: header 0, count rows 1 to 6, header 7, total rows 8 to
        // 15.
        return 16;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same stats object; what a row shows depends on its position,
        // not on the item.
        return this.stats;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InvoiceStatsHolder invoiceStatsHolder;

        if (view == null) {
            invoiceStatsHolder = new InvoiceStatsHolder(this);
            // Inflated with a null parent, so the root element's layout_ attributes are not
            // applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_invoice_stats, null);
            invoiceStatsHolder.labelView = (TextView) view.findViewById(R.id.label);
            invoiceStatsHolder.valueView = (TextView) view.findViewById(R.id.value);
            invoiceStatsHolder.headerView = (TextView) view.findViewById(R.id.header);
            invoiceStatsHolder.rowLayout = (LinearLayout) view.findViewById(R.id.row);
            view.setTag(invoiceStatsHolder);
        } else {
            // A recycled row has already been given its holder as a tag by the branch above.
            invoiceStatsHolder = (InvoiceStatsHolder) view.getTag();
        }

        // Positions 0 and 7 are section headers; the rest are label/value rows
        if (position == 0 || position == 7) {
            // Both visibilities are set on every call, because a recycled view may last have shown
            // the other kind of row.
            invoiceStatsHolder.rowLayout.setVisibility(View.GONE);
            invoiceStatsHolder.headerView.setVisibility(View.VISIBLE);
            if (position == 0) {
                invoiceStatsHolder.headerView.setText("份数");
            } else {
                invoiceStatsHolder.headerView.setText("金额和税额");
            }
        } else {
            invoiceStatsHolder.rowLayout.setVisibility(View.VISIBLE);
            invoiceStatsHolder.headerView.setVisibility(View.GONE);
            // e.g. position 9 shows the positive tax total and position 4 the negative count.
            bindRow(position, invoiceStatsHolder.labelView, invoiceStatsHolder.valueView);
        }
        return view;
    }
}
