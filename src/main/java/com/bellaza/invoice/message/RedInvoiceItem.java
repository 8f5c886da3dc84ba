/*
 * One row of a red invoice check, used for both request and reply.
 */
package com.bellaza.invoice.message;

public class RedInvoiceItem {
    public String invoiceTypeCode;
    public String originalInvoiceCode;
    public String originalInvoiceNo;
    public String redAmount;
}
