/*
 * Carries one BSPFPSH request, with the same fields and element order as the fill request; only
 * the id attribute differs. Constructor and setters fill the input fields. buildXml writes them
 * into a GBK business document. When analyXml routes a BSPFPSH reply here, parseResponse keeps
 * returncode and returnmsg, which the getters then expose to the dispatcher's password-error
 * check.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Invoice review request message. Handles the BSPFPSH business.
 */
public class InvoiceReviewRequest implements InvoiceMessage {
    // region Request Fields
    String machineNo;
    String taxpayerId;
    String deviceCode;
    String devicePassword;
    String bookingType;
    String bspCode;
    String bspPassword;
    String invoiceTypeCode;
    String invoiceCode;
    String startNumber;
    String invoiceMode;
    // endregion

    // region Response Fields
    String returnCode;
    String returnMsg;
    // endregion

    public InvoiceReviewRequest(String machineNo, String taxpayerId, String deviceCode,
                                String devicePassword) {
        // Sets only the device and taxpayer identity; booking type, bsp credentials, invoice type,
        // code, start number and mode still need their setters before buildXml.
        super();
        this.machineNo = machineNo;
        this.taxpayerId = taxpayerId;
        this.deviceCode = deviceCode;
        this.devicePassword = devicePassword;
    }

    public InvoiceReviewRequest() {

    }

    /**
     * Builds the XML for this invoice review request.
     */
    @Override
    public String buildXml() {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        Element root = document.addElement("business");
        // This id is what analyXml compares against to hand the reply back to this class.
        root.addAttribute("id", "BSPFPSH");
        Element body = root.addElement("body");
        Element inputNode = body.addElement("input");
        // Element order is fixed by these calls, and each text is the matching field's current
        // value.
        inputNode.addElement("jqbh").setText(this.machineNo);
        inputNode.addElement("nsrsbh").setText(this.taxpayerId);
        inputNode.addElement("jzlx").setText(this.bookingType);
        inputNode.addElement("bspbh").setText(this.bspCode);
        inputNode.addElement("bspkl").setText(this.bspPassword);
        inputNode.addElement("sksbbh").setText(this.deviceCode);
        inputNode.addElement("sksbkl").setText(this.devicePassword);
        inputNode.addElement("fplxdm").setText(this.invoiceTypeCode);
        inputNode.addElement("fpdm").setText(this.invoiceCode);
        inputNode.addElement("qshm").setText(this.startNumber);
        inputNode.addElement("fpfs").setText(this.invoiceMode);
        return document.asXML();
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    /**
     * Parses the XML response for this invoice review request.
     */
    @Override
    public boolean parseResponse(Element root) {
        // The UI-only path runs with a null root from the dispatcher, so it fills a fixed success
        // reply and never reads the XML.
        if (InvoiceApp.bOnlyUi) {
            this.returnCode = "0";
            this.returnMsg = "成功";
        } else {
            Element body = root.element("body");
            Element output = body.element("output");
            // A reply without output leaves returnCode and returnMsg unchanged, null on a new
            // instance, and savePwdError then gets two nulls.
            if (output != null) {
                this.returnCode = output.element("returncode").getTextTrim();
                this.returnMsg = output.element("returnmsg").getTextTrim();
            }
        }
        // Always true; callers must inspect the return code to learn the outcome.
        return true;
    }

    @Override
    public String getReturnCode() {
        return this.returnCode;
    }

    public void setBspCode(String bspCode) {
        this.bspCode = bspCode;
    }

    @Override
    public String getReturnMessage() {
        return this.returnMsg;
    }

    public void setBspPassword(String bspPassword) {
        this.bspPassword = bspPassword;
    }

    public void setInvoiceTypeCode(String invoiceTypeCode) {
        this.invoiceTypeCode = invoiceTypeCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setStartNumber(String startNumber) {
        this.startNumber = startNumber;
    }

    public void setInvoiceMode(String invoiceMode) {
        this.invoiceMode = invoiceMode;
    }

}
