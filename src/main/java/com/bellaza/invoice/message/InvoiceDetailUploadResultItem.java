/*
 * One reply group, as parsed by InvoiceDetailUpload.parseResponse.
 */
package com.bellaza.invoice.message;

public class InvoiceDetailUploadResultItem {
    public String invoiceTypeCode;
    public String returnCode;
    public String returnMessage;
}
