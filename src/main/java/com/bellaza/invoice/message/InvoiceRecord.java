package com.bellaza.invoice.message;

import java.util.List;

/**
 * One invoice as issued, previewed or read back from the disk. It is stored as Gson JSON in
 * FpmxItem.mx and PreFpmxItem.mx and passed as JSON in the "fpxx" extra, so the field names are
 * the stored format. Every string starts as "" (uploadFlag as "0", not uploaded) so readers can
 * call length() and equals() on records that never set them.
 */
public class InvoiceRecord {

    public Long preInvoiceId;               // PreFpmxItem id of a pre-made invoice
    public String invoiceTypeCode = "";     // fplxdm
    public String invoiceCode = "";         // fpdm
    public String invoiceNumber = "";       // fphm
    public String invoiceStatus = "";       // fpzt: 0 正数, 1 负数, 2 空白作废, 3 正数作废, 4 负数作废
    public String uploadFlag = "0";         // scbz: 0 not uploaded, 1 uploaded
    public String issueDate = "";           // kprq, yyyyMMdd
    public String issueDateTime = "";       // kprq as returned / kpsj
    public String taxControlCode = "";      // skm (112 characters outside type 025)
    public String verifyCode = "";          // jym
    public String signature = "";           // qmz
    public String deviceNo = "";            // sksbbh
    public String taxAuthorityName = "";    // skdwmc
    public String sellerTaxNo = "";
    public String sellerName = "";
    public String sellerAddressPhone = "";
    public String sellerBankAccount = "";
    public String buyerTaxNo = "";
    public String buyerName = "";
    public String buyerAddressPhone = "";
    public String buyerBankAccount = "";
    public List<InvoiceInfo> items;
    public String totalAmount = "";         // hjje
    public String totalTax = "";            // hjse
    public String totalAmountWithTax = "";  // jshj
    public String discountAmount = "";      // ykfsje
    public String remark = "";              // bz
    public String payee = "";               // skr
    public String reviewer = "";            // fhr
    public String drawer = "";              // kpr
    public String originalInvoiceCode = ""; // yfpdm
    public String originalInvoiceNumber = "";
    public String voidDate = "";            // zfrq
    public String voider = "";              // zfr
    // Meaning unknown: InvoiceShowDialog only trims these and shows n in its fpqq view; nothing
    // writes them.
    public String m = "";
    public String n = "";
    public String t = "";
    public String u = "";
}
