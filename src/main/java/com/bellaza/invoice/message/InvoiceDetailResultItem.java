/*
 * Holds one reply group, filled by InvoiceDetailResult.parseResponse.
 */
package com.bellaza.invoice.message;

public class InvoiceDetailResultItem {

    public String invoiceTypeCode;
    public String returnCode;
    public String returnMessage;
    public String resultName;

}
