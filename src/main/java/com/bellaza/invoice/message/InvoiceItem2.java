package com.bellaza.invoice.message;

/**
 * One invoice range (fpdxx group) from BSPFPCX or GPXXCX.
 */
public class InvoiceItem2 {
    public String invoiceTypeCode;  // fplxdm of the reply
    public String invoiceCode;      // fpdm
    public String startNumber;      // qshm
    public String endNumber;        // zzhm
    public String invoiceCount;     // fpfs
    public String remainingCount;   // syfs
    public String purchaseDate;     // lgrq
    public String purchaser;        // lgry
}
