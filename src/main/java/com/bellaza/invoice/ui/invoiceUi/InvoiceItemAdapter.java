/*
 * Feeds invoice-detail rows to a list inside InvoiceShowDialog. getView inflates or recycles a
 * row, keeps its views in an ItemViewHolder and fills them from the InvoiceInfo at that position.
 * The dialog's fpClient.invoiceStatus picks between a plain layout, which may add a discount
 * summary row, and a minus-signed layout. The summary path reads the dialog's groupCount and
 * sumTax and then resets its group fields, so the dialog and this adapter share that state across
 * successive getView calls.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceInfo;

import java.util.List;

public class InvoiceItemAdapter extends BaseAdapter {
    final InvoiceShowDialog dialog;
    List<InvoiceInfo> items;

    /**
     * The list is kept by reference; setItems swaps it and notifyDataSetChanged makes the list
     * view redraw.
     */
    public InvoiceItemAdapter(InvoiceShowDialog dialog, List list) {
      this.dialog = dialog;
      this.items = list;
    }

    public void setItems(List<InvoiceInfo> list) {
      this.items = list;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return this.items.size();
    }

    @Override
    public Object getItem(int position) {
      return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView,
        ViewGroup parent) {
      ItemViewHolder holder;
      // A recycled row already carries its ItemViewHolder as tag, so findViewById runs once per
      // inflated row.
      if (convertView == null) {
        holder = new ItemViewHolder(this);
        convertView = LayoutInflater.from(dialog).inflate(R.layout.invoice_detail_item, null);
        holder.discountRow = ((LinearLayout)convertView.findViewById(R.id.discount_row));
        holder.discountLabelView = ((TextView)convertView.findViewById(R.id.discount_label_view));
        holder.discountAmountView = ((TextView)convertView.findViewById(R.id.discount_amount_view));
        holder.nameView = ((TextView)convertView.findViewById(R.id.wp_mc));
        holder.discountView = ((TextView)convertView.findViewById(R.id.zk_view));
        holder.rateView = ((TextView)convertView.findViewById(R.id.hsl_view));
        holder.amountView = ((TextView)convertView.findViewById(R.id.je_view));
        convertView.setTag(holder);
      } else {
        holder = (ItemViewHolder)convertView.getTag();
      }
      InvoiceInfo info = this.items.get(position);
      // The current invoice's status picks the row style. "0" or "3" show plain values; any
      // other value shows values with a minus sign.
      if ((dialog.fpClient.invoiceStatus.equals("0")) || (dialog.fpClient.invoiceStatus.equals("3"))) {
        // A non-empty tax amount is added in parentheses, e.g. code A with tax 13 shows "A(13)".
        if ((info.getTaxAmount() != null) && (info.getTaxAmount().length() > 0)) {
          holder.nameView.setText(info.getInvoiceTypeCode() + "(" + info.getTaxAmount() + ")");
        } else {
          holder.nameView.setText(info.getInvoiceTypeCode());
        }
        // For base invoice type "007" or "026" the two columns show invoice number and issue date;
        // otherwise effective seller tax number and name.
        if ((InvoiceApp.baseInfo.getInvoiceType().equals("007")) || (InvoiceApp.baseInfo.getInvoiceType().equals("026"))) {
          holder.rateView.setText(info.getInvoiceNumber());
          holder.amountView.setText(info.getIssueDate());
        } else {
          holder.rateView.setText(info.getEffectiveSellerTaxNo());
          holder.amountView.setText(info.getEffectiveSellerName());
        }
        holder.discountView.setText(info.getBuyerTaxNo());
        // The summary row is hidden first because a recycled view may still show it from an
        // earlier position.
        holder.discountRow.setVisibility(8);
        // show the discount summary row once the group of items ends
        if ((dialog.computeGroupTotals(position, this.items)) && (!InvoiceConstants.invoiceType.equals("025"))) {
          holder.discountRow.setVisibility(0);
          // getOriginalInvoiceNo is parsed as a double and formatted with df6 plus "%";
          // non-numeric text throws NumberFormatException.
          holder.discountLabelView.setText("折扣行数" + dialog.groupCount + "(" + dialog.df6.format(Double.valueOf(info.getOriginalInvoiceNo())) + "%)");
          holder.discountAmountView.setText("-" + dialog.df3.format(dialog.sumTax));
          // After this reset the next group starts from zero sums, a zero count and an empty
          // lastProductString.
          dialog.sumAmount = 0.0D;
          dialog.sumQuantity = 0.0D;
          dialog.groupCount = 0;
          dialog.lastProductString = "";
        }
      } else {
        holder.discountRow.setVisibility(8);
        // A non-empty print count gives a computed row: start and end come from print count and
        // issue date for "007"/"026", else from remark and seller name.
        if ((info.getPrintCount() != null) && (info.getPrintCount().length() > 0)) {
          double ratio = 0.0D;
          double divisor = 0.0D;
          double startValue;
          double endValue;
          if ((InvoiceApp.baseInfo.getInvoiceType().equals("007")) || (InvoiceApp.baseInfo.getInvoiceType().equals("026"))) {
            startValue = Double.valueOf(info.getPrintCount().toString()).doubleValue();
            endValue = Double.valueOf(info.getIssueDate().toString()).doubleValue();
            if (info.getBuyerTaxNo().length() > 0) {
              divisor = Double.valueOf(info.getBuyerTaxNo()).doubleValue();
              ratio = (endValue - startValue) / divisor;
            }
          } else {
            startValue = Double.valueOf(info.getRemark().toString()).doubleValue();
            endValue = Double.valueOf(info.getSellerName().toString()).doubleValue();
            if (info.getBuyerTaxNo().length() > 0) {
              divisor = Double.valueOf(info.getBuyerTaxNo()).doubleValue();
              ratio = (endValue - startValue) / divisor;
            }
          }
          holder.nameView.setText(info.getInvoiceTypeCode());
          holder.amountView.setText("-" + dialog.df3.format(endValue - startValue));
          // The ratio shows only for a positive divisor. Example: start 100, end 150, buyerTaxNo
          // "10": amount is "-" plus df3 of 50, discount "-10", rate df6 of 5. An empty buyerTaxNo
          // keeps divisor 0, so its raw text shows and rate is blank.
          if (divisor > 0.0D) {
            holder.discountView.setText("-" + info.getBuyerTaxNo());
            holder.rateView.setText(dialog.df6.format(ratio));
          } else {
            holder.discountView.setText(info.getBuyerTaxNo());
            holder.rateView.setText("");
          }
        } else if ((InvoiceApp.baseInfo.getInvoiceType().equals("007")) || (InvoiceApp.baseInfo.getInvoiceType().equals("026"))) {
          holder.nameView.setText(info.getInvoiceTypeCode());
          holder.rateView.setText(info.getInvoiceNumber());
          if (info.getIssueDate().startsWith("-")) {
            holder.amountView.setText(info.getIssueDate());
          } else {
            holder.amountView.setText("-" + info.getIssueDate());
          }
          if (info.getBuyerTaxNo().length() > 0) {
            if (info.getBuyerTaxNo().startsWith("-")) {
              holder.discountView.setText(info.getBuyerTaxNo());
            } else {
              holder.discountView.setText("-" + info.getBuyerTaxNo());
            }
          } else {
            holder.discountView.setText(info.getBuyerTaxNo());
          }
        } else {
          // Same signing as above, with seller tax number and seller name in the rate and amount
          // columns.
          holder.nameView.setText(info.getInvoiceTypeCode());
          holder.rateView.setText(info.getSellerTaxNo());
          if (info.getSellerName().startsWith("-")) {
            holder.amountView.setText(info.getSellerName());
          } else {
            holder.amountView.setText("-" + info.getSellerName());
          }
          if (info.getBuyerTaxNo().length() > 0) {
            if (info.getBuyerTaxNo().startsWith("-")) {
              holder.discountView.setText(info.getBuyerTaxNo());
            } else {
              holder.discountView.setText("-" + info.getBuyerTaxNo());
            }
          } else {
            holder.discountView.setText(info.getBuyerTaxNo());
          }
        }
      }
      return convertView;
    }
  }
