/*
 * Holds one invoice line's product fields as strings plus an optional ProductItem. The no-argument
 * constructor sets every text field to an empty string except discount and rate, which start at
 * "0". Getters therefore return non-null text until a setter is passed null. The ProductItem
 * constructor applies the same defaults and then attaches the item.
 */
package com.bellaza.invoice.ui.base;

import com.bellaza.invoice.dao.ProductItem;

public class InvoiceLineItem
{
    private String  productName; // 商品名称
    private String  note;
    private String  unit; // 单位
    private String  spec; // 规格
    /**
     * Price, quantity and amount are kept as text; setters store whatever they are given without
     * any numeric check.
     */
    private String  price; // 单价
    private String  quantity; // 数量
    private String  amount; // 金额
    private String  discount; // 折扣金额
    private String  rate; // 税率
    private String  taxCode; // 商品编码
    private String  remark; // 备注栏
    /**
     * Null unless supplied through the constructor or setProductItem.
     */
    private ProductItem productItem;

    public InvoiceLineItem()
    {
        productName = "";
        note = "";
        unit = "";
        spec = "";
        price = "";
        quantity = "";
        amount = "";
        // Discount and rate start as "0" rather than empty, so a fresh item carries a zero
        // discount and a zero rate instead of blank values.
        discount = "0";
        rate = "0";
        taxCode = "";
        remark = "";
        productItem = null;
    }

    public InvoiceLineItem(ProductItem productItem)
    {
        // Runs the default constructor first, so every text field gets its default before the item
        // is attached.
        this();
        this.productItem = productItem;
    }

    public String getTaxCode()
    {
        return taxCode;
    }

    public void setProductItem(ProductItem p)
    {
        this.productItem = p;
    }

    public void setTaxCode(String taxCode)
    {
        this.taxCode = taxCode;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getSpec()
    {
        return spec;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setSpec(String spec)
    {
        this.spec = spec;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public String getDiscount()
    {
        return discount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public ProductItem getProductItem()
    {
        return productItem;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }
}
