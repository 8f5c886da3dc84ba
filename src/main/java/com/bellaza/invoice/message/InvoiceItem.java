package com.bellaza.invoice.message;

/**
 * One KPXXSC group: the values of its data entries.
 */
public class InvoiceItem {
    public String invoiceTypeCode;          // fplx_dm
    public String serialNumber;             // sq
    public String invoiceDetailText;        // fpmx
    public String invoiceAmountDetail;      // fpdxx
    public String invoiceSummary;           // fphz
    public String taxControlInvoiceSummary; // szfphz
    public String extraInfo;                // qtxx
}
