package com.bellaza.invoice.ui.base;

/**
 * One row of the exported invoice table: an item line, an invoice subtotal or the summary row.
 */
public class InvoiceRow {
    public String invoiceCode;
    public String invoiceNumber;
    public String buyerName;
    public String issueDate;
    public String productName;
    public String quantity;
    public String unitPrice;
    public String amount;
    public String taxRate;
    public String taxAmount;
}
