/*
 * Holds one invoice record as strings, with getters and setters for its header fields. Override
 * fields take precedence through the getEffective methods whenever they are non-empty. A second
 * set of accessors under line-item names reads and writes the very same fields. As a result,
 * writing through one name changes what the other name returns, and callers must know which view a
 * given object was filled for.
 */
package com.bellaza.invoice.message;

public class InvoiceInfo {

    /**
     * Every string starts empty rather than null, which the getEffective methods rely on when they
     * call length on the override fields; storing null through an override setter would make them
     * throw.
     */
    String invoiceTypeCode = "";
    String invoiceNumber = "";
    String issueDate = "";
    String buyerTaxNo = "";
    String buyerName = "";
    String totalAmount = "";
    String sellerTaxNo = "";
    String sellerName = "";
    String taxAmount = "";
    String checkCode = "";
    String machineNumber = "";
    String remark = "";                     // 备注
    String printCount = "";

    String originalInvoiceNo = "";
    // 以下字段非空时覆盖对应的原字段
    String totalAmountOverride = "";
    String sellerTaxNoOverride = "";
    String sellerNameOverride = "";
    String invoiceNumberOverride = "";
    String issueDateOverride = "";
    String invoiceStatus = "";

    double taxTotal = 0;

    public String getOriginalInvoiceNo()
    {
        return originalInvoiceNo;
    }

    public void setOriginalInvoiceNo(String originalInvoiceNo)
    {
        this.originalInvoiceNo = originalInvoiceNo;
    }

    public String getTaxAmount()
    {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount)
    {
        this.taxAmount = taxAmount;
    }

    public String getCheckCode()
    {
        return checkCode;
    }

    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }

    public String getInvoiceStatus()
    {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus)
    {
        this.invoiceStatus = invoiceStatus;
    }

    public String getMachineNumber()
    {
        return machineNumber;
    }

    public void setMachineNumber(String machineNumber)
    {
        this.machineNumber = machineNumber;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getPrintCount()
    {
        return printCount;
    }

    public void setPrintCount(String printCount)
    {
        this.printCount = printCount;
    }

    public String getInvoiceTypeCode() {
        return invoiceTypeCode;
    }
    public void setInvoiceTypeCode(String invoiceTypeCode) {
        this.invoiceTypeCode = invoiceTypeCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }
    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }
    public void setBuyerTaxNo(String buyerTaxNo) {
        this.buyerTaxNo = buyerTaxNo;
    }

    public String getBuyerName() {
        return buyerName;
    }
    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }
    public void setSellerTaxNo(String sellerName) {     // 名称反了
        this.sellerName = sellerName;
    }

    public String getSellerName() {
        return sellerName;
    }
    public void setSellerName(String sellerTaxNo) {     // 名称反了
        this.sellerTaxNo = sellerTaxNo;
    }

    /**
     * With sellerTaxNoOverride empty, the stored sellerTaxNo is returned; with any non-empty
     * override, the override wins. The other getEffective methods follow the same rule for their
     * own pair of fields.
     */
    public String getEffectiveSellerTaxNo() {
        return sellerTaxNoOverride.length() > 0 ? sellerTaxNoOverride : sellerTaxNo;
    }
    public void setSellerTaxNoOverride(String sellerTaxNoOverride) {
        this.sellerTaxNoOverride = sellerTaxNoOverride;
    }

    public String getEffectiveSellerName() {
        return sellerNameOverride.length() > 0 ? sellerNameOverride : sellerName;
    }
    public void setSellerNameOverride(String sellerNameOverride) {
        this.sellerNameOverride = sellerNameOverride;
    }

    public String getEffectiveInvoiceNumber() {
        return invoiceNumberOverride.length() > 0 ? invoiceNumberOverride : invoiceNumber;
    }
    public void setInvoiceNumberOverride(String invoiceNumberOverride) {
        this.invoiceNumberOverride = invoiceNumberOverride;
    }

    public String getEffectiveIssueDate() {
        return issueDateOverride.length() > 0 ? issueDateOverride : issueDate;
    }
    public void setIssueDateOverride(String issueDateOverride) {
        this.issueDateOverride = issueDateOverride;
    }

    public String getEffectiveTotalAmount() {
        return totalAmountOverride.length() > 0 ? totalAmountOverride : totalAmount;
    }
    public void setTotalAmountOverride(String totalAmountOverride) {
        this.totalAmountOverride = totalAmountOverride;
    }

    // Line-item names for the fields above (see the layout in InvoiceQueryRequest).
    public String getName() {
        return invoiceTypeCode;
    }
    /**
     * Writes invoiceTypeCode, so setName and setInvoiceTypeCode overwrite each other, and getName
     * always equals getInvoiceTypeCode.
     */
    public void setName(String name) {
        this.invoiceTypeCode = name;
    }

    public String getSpec() {
        return taxAmount;
    }
    /**
     * Shares taxAmount with setTaxAmount, so the spec and the tax amount cannot both be held at
     * once.
     */
    public void setSpec(String spec) {
        this.taxAmount = spec;
    }

    public String getUnit() {
        return checkCode;
    }
    /**
     * Shares checkCode with setCheckCode; for example, setUnit("kg") makes getCheckCode return kg.
     */
    public void setUnit(String unit) {
        this.checkCode = unit;
    }

    /**
     * This getter and the line-item getters below have no setters and read header fields directly:
     * getQuantity returns buyerTaxNo and getPrice returns invoiceNumber, so they are filled
     * through setBuyerTaxNo and setInvoiceNumber.
     */
    public String getQuantity() {
        return buyerTaxNo;
    }

    public String getPrice() {
        return invoiceNumber;
    }

    public String getUnitPriceWithTax() {
        return sellerTaxNo;
    }

    /**
     * Reads issueDate itself, not getEffectiveIssueDate, so setIssueDateOverride does not change
     * what this returns.
     */
    public String getAmount() {
        return issueDate;
    }

    public String getAmountWithTax() {
        return sellerName;
    }

    public String getTaxRate() {
        return buyerName;
    }

    public String getTax() {
        return totalAmount;
    }

    /**
     * Reads originalInvoiceNo, filled by setOriginalInvoiceNo. The three getters after it read
     * printCount, machineNumber and remark in the same way.
     */
    public String getDiscountRate() {
        return originalInvoiceNo;
    }

    public String getDiscountAmount() {
        return printCount;
    }

    public String getDiscountTax() {
        return machineNumber;
    }

    public String getDiscountWithTax() {
        return remark;
    }
}
