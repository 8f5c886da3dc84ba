package com.bellaza.invoice.message;

/**
 * Invoice counts and sums for one period: one TJXXCX tjxx group, or the local summary of stored
 * invoices (which fills the issued count, the counts and the amounts and taxes only).
 */
public class InvoiceStatistics {
    public String startDate;            // qsrq
    public String endDate;              // jzrq
    public String openingStock;         // qckcfs
    public String purchasedCount;       // lgfpfs
    public String returnedCount;        // thfpfs
    public String issuedCount;
    public String positiveCount;        // zsfpfs
    public String positiveVoidCount;    // zffpfs
    public String negativeCount;        // fsfpfs
    public String negativeVoidCount;    // fffpfs
    public String blankVoidCount;       // kffpfs
    public String closingStock;         // qmkcfs
    public String positiveAmount;       // zsfpljje
    public String positiveTax;          // zsfpljse
    public String positiveVoidAmount;   // zffpljje
    public String positiveVoidTax;      // zffpljse
    public String negativeAmount;       // fsfpljje
    public String negativeTax;          // fsfpljse
    public String negativeVoidAmount;   // fffpljje
    public String negativeVoidTax;      // fffpljse
}
