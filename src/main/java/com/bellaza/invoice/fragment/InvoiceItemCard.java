/*
 * Card showing one invoice line item in ProjectListFragment, with the item's values carried by the
 * getters of an InvoiceInfo. The constructor inflates layout_task_item_list_native and registers
 * an EditCardClickListener, so tapping the card opens the editor. a fills the layout's text views,
 * choosing tax-inclusive or tax-exclusive fields and titles by the fragment's withTax flag.
 */
package com.bellaza.invoice.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceInfo;

import it.gmariotti.cardslib.library.a.a_2;

public class InvoiceItemCard extends a_2 {
    final ProjectListFragment outer;
    InvoiceInfo item;

    public InvoiceItemCard(ProjectListFragment outer, Context context, InvoiceInfo item, int position) {
        super(context, R.layout.layout_task_item_list_native);
        this.outer = outer;
        this.item = item;
        this.E = context;
        setupActions(position);
    }

    private void setupActions(int position) {
        //Set click listener
        a(10, new EditCardClickListener(this));
    }

    @Override
    public void a(ViewGroup viewGroup, View view) {
        TextView specTV = (TextView) view.findViewById(R.id.w_spec);
        TextView nameTV = (TextView) view.findViewById(R.id.w_name);
        TextView titleTV = (TextView) view.findViewById(R.id.w_title);
        TextView unitPriceTV = (TextView) view.findViewById(R.id.prize);
        TextView countTV = (TextView) view.findViewById(R.id.count);
        TextView priceTV = (TextView) view.findViewById(R.id.price);
        TextView unitPriceTitleTV = (TextView) view.findViewById(R.id.unit_price_title);
        TextView amountTitleTV = (TextView) view.findViewById(R.id.line_item_amount_title);
        TextView taxTitleTV = (TextView) view.findViewById(R.id.price_title);
        // The line starts with X followed by getBuyerTaxNo and getCheckCode, e.g. 3 and kg give
        // X3kg.
        nameTV.setText("X" + item.getBuyerTaxNo()+item.getCheckCode());
        // getPrintCount and getTaxAmount must be non-null here. A non-empty print count marks a
        // discount: a name A with getOriginalInvoiceNo 90 gives the title A(折扣90%).
        String nameStr = item.getPrintCount().length() > 0 ? item.getInvoiceTypeCode() + "(折扣" + item.getOriginalInvoiceNo() + "%)" : item.getInvoiceTypeCode();
        if (item.getTaxAmount().length() > 0) {
            specTV.setText("(规格:" + item.getTaxAmount() + ")");
        } else {
            // With no spec, the view is removed from the layout rather than left blank.
            specTV.setVisibility(View.GONE);
        }
        titleTV.setText(nameStr);
        String price;
        String quantity;
        String taxStr;
        // withTax picks which getters hold price and quantity; the tax value comes from
        // getTotalAmount in both modes.
        if (outer.withTax) {
            unitPriceTitleTV.setText("(含税)单价");
            amountTitleTV.setText("(含税)金额");
            if (item.getPrintCount().length() > 0) {
                price = item.getSellerTaxNo();
                amountTitleTV.setText("(含税)折后金额");
                // A discounted line shows two values joined by " - ", e.g. 5 and 4.5 give 5 - 4.5.
                quantity = item.getSellerName() + " - " + item.getRemark();
                taxStr = item.getTotalAmount() + " - " + item.getMachineNumber();
                taxTitleTV.setText("折后税额(税收)");
            } else {
                price = item.getSellerTaxNo();
                quantity = item.getSellerName();
                taxStr = item.getTotalAmount();
                taxTitleTV.setText("税额(税收)");
            }
        } else {
            unitPriceTitleTV.setText("(不含税)单价");
            amountTitleTV.setText("(不含税)金额");
            if (item.getPrintCount().length() > 0) {
                price = item.getInvoiceNumber();
                amountTitleTV.setText("(不含税)折后金额");
                quantity = item.getIssueDate() + " - " + item.getPrintCount();
                taxStr = item.getTotalAmount() + " - " + item.getMachineNumber();
                taxTitleTV.setText("折后税额(税收)");
            } else {
                price = item.getInvoiceNumber();
                quantity = item.getIssueDate();
                taxStr = item.getTotalAmount();
                taxTitleTV.setText("税额(税收)");
            }
        }
        // Every branch above assigns price, quantity and taxStr, so all three views are set on
        // each call.
        unitPriceTV.setText(price);
        countTV.setText(quantity);
        priceTV.setText(taxStr);
    }
}
