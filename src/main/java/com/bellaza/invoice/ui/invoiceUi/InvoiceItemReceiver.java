/*
 * Receives a broadcast carrying one invoice line as JSON and adds, updates or removes that row in
 * the activity's product list. computeInvoiceItem turns the item into an InvoiceInfo with figures
 * both including and excluding tax, and leaves it in currentRecord. onReceive then checks the sum
 * without tax against InvoiceContext.electronicLimit before touching the list. The activity's
 * bFirstRun flag decides whether entered figures are treated as including tax or excluding it.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.InvoiceLineItem;
import com.google.gson.Gson;

class InvoiceItemReceiver extends BroadcastReceiver {
    final InvoiceIssueActivity activity;
    /**
     * Output of the latest computeInvoiceItem call; a new instance replaces it on each call, and
     * onReceive reads it right after.
     */
    InvoiceInfo currentRecord;

    InvoiceItemReceiver(InvoiceIssueActivity activity) {
        this.activity = activity;
    }

    /**
     * Item getters are used as follows: getUnit is the quantity, getPrice an extra amount, getSpec
     * the line sum, getAmount a unit price, and getDiscount the tax rate applied as (1 + rate).
     */
    void computeInvoiceItem(InvoiceLineItem item) {
        Double priceWithTax = null, priceWithoutTax = null, ratioVal, sumWithoutTax;
        Double quantity = null, amount = 0d, sumWithTax, discountAmount = 0d;
        if (item.getUnit().length() > 0) {
            quantity = Double.valueOf(item.getUnit());
        }
        if (item.getPrice() != null && item.getPrice().length() > 0) {
            amount = Double.valueOf(item.getPrice());
        }
        double total;
        Double totalAmount = 0d;
        Double amountWithoutTax;
        // Example with bFirstRun set: spec "113", rate "0.13" and unit "2" give sumWithoutTax 100,
        // ratioVal 13, sumWithTax 113 and priceWithoutTax 50.
        if (activity.bFirstRun) {
            amountWithoutTax = amount;
            if (amount > 0) {
                amountWithoutTax = amount / (1 + Double.valueOf(item.getDiscount()));
                discountAmount = amount - amountWithoutTax;
                totalAmount = amount;
            }
            total = Double.valueOf(item.getSpec());
            if (item.getAmount().length() > 0) {
                priceWithTax = Double.valueOf(item.getAmount());
            }
            sumWithoutTax = total / (1 + Double.valueOf(item.getDiscount()));
            ratioVal = total - sumWithoutTax;
            sumWithTax = total;
            if (quantity != null && quantity > 0) {
                priceWithoutTax = sumWithoutTax / quantity;
            }
        } else {
            // Otherwise figures exclude tax: spec "100" and rate "0.13" give ratioVal 13 and
            // sumWithTax 113, and unit "2" gives priceWithTax 56.5.
            if (amount > 0) {
                // 金额需要加税
                discountAmount = amount * Double.valueOf(item.getDiscount());
                totalAmount = discountAmount + amount;
            }
            sumWithoutTax = Double.valueOf(item.getSpec());
            if (item.getAmount().length() > 0) {
                priceWithoutTax = Double.valueOf(item.getAmount());
            }
            ratioVal = sumWithoutTax * Double.valueOf(item.getDiscount());
            sumWithTax = sumWithoutTax + ratioVal;
            if (quantity != null && quantity > 0) {
                priceWithTax = sumWithTax / quantity;
            }
            amountWithoutTax = amount;
        }
        LogUtil.logLong("sumWithoutTax:" + sumWithoutTax + " priceWithoutTax:" + priceWithoutTax + " sumWithTax:"
                + sumWithTax + " priceWithTax:" + priceWithTax + " ratioVal:" + ratioVal);

        item.setRate(activity.amountFormat.format(ratioVal));
        currentRecord = new InvoiceInfo();
        // The extra amount's figures are stored only when it is positive. This also decides
        // whether the remark slot gets text for the override block below.
        if (amountWithoutTax > 0) {
            currentRecord.setPrintCount(activity.amountFormat.format(amountWithoutTax));
            currentRecord.setRemark(activity.amountFormat.format(totalAmount));
            currentRecord.setMachineNumber(activity.amountFormat.format(discountAmount));
            currentRecord.setOriginalInvoiceNo(item.getQuantity());
        }
        // A price with tax is stored only when it was entered or derived. The price without tax is
        // kept only alongside it; otherwise both slots are blank.
        if (priceWithTax != null) {
            currentRecord.setSellerName(activity.rateFormat.format(priceWithTax));
            if (priceWithoutTax != null) {
                currentRecord.setInvoiceNumber(activity.rateFormat.format(priceWithoutTax));
            } else {
                currentRecord.setInvoiceNumber("");
            }
        } else {
            currentRecord.setInvoiceNumber("");
            currentRecord.setSellerName("");
        }
        // 已经是含税价
        currentRecord.setSellerTaxNo(activity.amountFormat.format(sumWithTax));
        // 不含税
        currentRecord.setIssueDate(activity.amountFormat.format(sumWithoutTax));
        currentRecord.setInvoiceTypeCode(item.getProductName());
        currentRecord.setCheckCode(item.getRemark());
        currentRecord.setSpec(item.getTaxCode());
        currentRecord.setTotalAmount(activity.amountFormat.format(ratioVal));
        if (quantity != null) {
            currentRecord.setBuyerTaxNo(activity.rateFormat.format(quantity));
        } else {
            currentRecord.setBuyerTaxNo("");
        }
        currentRecord.setBuyerName(activity.amountFormat.format(Double.valueOf(item.getDiscount())));
        // The overrides reparse the formatted strings stored above, so they work from rounded
        // figures. calcDiff is the price with tax minus the extra amount's total; when a quantity
        // is set, it is split per unit and per unit before tax.
        if (currentRecord.getRemark() != null && currentRecord.getRemark().length() > 0) {
            double calcDiff = Double.valueOf(currentRecord.getSellerName())
                    - Double.valueOf(currentRecord.getRemark());
            if (currentRecord.getBuyerTaxNo().length() > 0) {
                currentRecord.setSellerTaxNoOverride(activity.rateFormat.format(calcDiff
                        / Double.valueOf(currentRecord.getBuyerTaxNo())));
                currentRecord.setInvoiceNumberOverride(activity.rateFormat.format(calcDiff
                        / Double.valueOf(currentRecord.getBuyerTaxNo())
                        / (1 + Double.valueOf(currentRecord.getBuyerName()))));
            }
            currentRecord.setTotalAmountOverride(activity.amountFormat.format(Double.valueOf(currentRecord
                    .getTotalAmount()) - Double.valueOf(currentRecord.getMachineNumber())));
            currentRecord.setSellerNameOverride(activity.amountFormat.format(calcDiff));
            currentRecord.setIssueDateOverride(activity.amountFormat.format(calcDiff
                    / (1 + Double.valueOf(currentRecord.getBuyerName()))));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean bIsRemove = intent.getBooleanExtra("isRemove", false);
        Gson gson = new Gson();
        InvoiceLineItem item = gson.fromJson(intent.getStringExtra("invoiceItem"), InvoiceLineItem.class);
        computeInvoiceItem(item);
        // The limit check runs before the remove flag is read, so an over-limit item is neither
        // saved nor removed; only a toast is shown.
        if (Double.valueOf(currentRecord.getIssueDate()) > Double.valueOf(InvoiceContext.electronicLimit)) {
            activity.showToast("该项目金额超过单张发票开票限额");
        } else {
            if (!bIsRemove) {
                int index = activity.productListFragment.getSelectedPosition();
                // With a selected position of -1 the record is appended; any other position is
                // overwritten with it.
                if (index != -1) {
                    activity.productListFragment.updateItem(index, currentRecord);
                } else {
                    activity.productListFragment.addItem(currentRecord);
                }
                activity.productListFragment.refreshList();
                activity.showToast("保存成功");
            } else {
                activity.showToast("删除成功");
                activity.productListFragment.removeSelectedItem();
            }
        }
    }
}
