/*
 * One invoice detail to upload, read by InvoiceDetailUpload.buildXml.
 */
package com.bellaza.invoice.message;

public class InvoiceDetailUploadItem {
    public String invoiceTypeCode;
    public String detailSerial;
    public String detailText;
}
