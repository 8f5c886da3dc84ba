/*
 * Queries taxpayer and device information under the BSPXXCX business. buildXml sends only the
 * machine number and the bsp password. parseResponse reads the reply fields and, when the return
 * code is "0", copies most of them into static InvoiceConstants fields. Because those statics are
 * shared, each successful parse overwrites whatever an earlier query stored there. In UI-only
 * mode, fixed sample values take the place of the reply, so the copy runs without any XML.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Taxpayer info response message. Handles the BSPXXCX business and stores
 * the queried information in {@link InvoiceConstants} on success.
 */
public class TaxpayerInfoResponse implements InvoiceMessage {
    // region Request Fields
    String machineNo = "1234567890";
    String bspPassword;
    // endregion

    // region Response Fields
    String returnCode;
    String returnMsg;
    /**
     * Filled from the reply's output element; remarkInfo is only logged and is never copied into
     * InvoiceConstants.
     */
    String bspCode;
    String taxpayerId;
    String taxpayerName;
    String taxBureauCode;
    String taxBureauName;
    String currentTaxSetting;
    String enterpriseTime;
    String issueFlag;
    String version;
    String billingMachineNo;
    String enterpriseType;
    String remarkInfo;
    // endregion

    public TaxpayerInfoResponse() {

    }

    /**
     * The no-argument constructor keeps machineNo at its fixed default, while this one replaces it
     * with the given value.
     */
    public TaxpayerInfoResponse(String machineNo, String bspPassword) {
        super();
        this.machineNo = machineNo;
        this.bspPassword = bspPassword;
    }

    /**
     * Builds the XML for this taxpayer info request.
     */
    @Override
    public String buildXml() {
        // The request holds just jqbh and bspkl; every other field belongs to the reply.
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        Element root = document.addElement("business");
        root.addAttribute("id", "BSPXXCX");
        Element body = root.addElement("body");
        Element inputNode = body.addElement("input");
        inputNode.addElement("jqbh").setText(this.machineNo);
        inputNode.addElement("bspkl").setText(this.bspPassword);
        return document.asXML();
    }

    /**
     * Parses the XML response containing taxpayer device information.
     */
    @Override
    public boolean parseResponse(Element root) {
        // The dispatcher passes a null root in UI-only mode, so this branch sets sample values,
        // and because returnCode is "0" the copy below always runs.
        if (InvoiceApp.bOnlyUi) {
            this.returnCode = "0";// UI下返回码为“0”表示成功
            this.returnMsg = "成功";
            this.bspCode = "1234";
            this.taxpayerId = "1234567890";
            this.taxpayerName = "111";
            this.taxBureauCode = "111";
            this.taxBureauName = "111";
            this.issueFlag = "0";
            this.currentTaxSetting = "20150630";
            this.enterpriseTime = "20150630";
            this.version = "111";
            this.billingMachineNo = "111";
            this.enterpriseType = "0";
            this.remarkInfo = "111";

            // Names differ on the InvoiceConstants side: taxBureauCode goes to taxAuthorityCode,
            // currentTaxSetting to currentDate, enterpriseTime to enableDate and billingMachineNo
            // to machineNo.
            if (this.returnCode.equals("0") == true) {
                InvoiceConstants.bspCode = this.bspCode;
                InvoiceConstants.taxpayerId = this.taxpayerId;
                InvoiceConstants.taxpayerName = this.taxpayerName;
                InvoiceConstants.taxAuthorityCode = this.taxBureauCode;
                InvoiceConstants.taxAuthorityName = this.taxBureauName;
                InvoiceConstants.currentDate = this.currentTaxSetting;
                InvoiceConstants.enableDate = this.enterpriseTime;
                InvoiceConstants.version = this.version;
                InvoiceConstants.machineNo = this.billingMachineNo;
                InvoiceConstants.enterpriseType = this.enterpriseType;
                InvoiceConstants.issueFlag = this.issueFlag;
            }
        } else {
            Element body = root.element("body");
            Element output = body.element("output");
            if (output != null) {
                this.returnCode = output.element("returncode").getTextTrim();
                this.returnMsg = output.element("returnmsg").getTextTrim();
                this.bspCode = output.element("bspbh").getTextTrim();
                this.taxpayerId = output.element("nsrsbh").getTextTrim();
                this.taxpayerName = output.element("nsrmc").getTextTrim();
                this.taxBureauCode = output.element("swjgdm").getTextTrim();
                this.taxBureauName = output.element("swjgmc").getTextTrim();
                // Only ffbz is checked for presence; when it is absent, issueFlag keeps its prior
                // value, null on a fresh object, and that value is still copied below. Every other
                // element is read without a check.
                if (output.element("ffbz") != null) {
                    this.issueFlag = output.element("ffbz").getTextTrim();
                }
                this.currentTaxSetting = output.element("dqsz").getTextTrim();
                this.enterpriseTime = output.element("qysj").getTextTrim();
                this.version = output.element("bbh").getTextTrim();
                this.billingMachineNo = output.element("kpjh").getTextTrim();
                this.enterpriseType = output.element("qylx").getTextTrim();
                this.remarkInfo = output.element("blxx").getTextTrim();

                // A non-zero code leaves the shared constants as they were, while the instance
                // fields still hold the reply.
                if (this.returnCode.equals("0") == true) {
                    InvoiceConstants.bspCode = this.bspCode;
                    InvoiceConstants.taxpayerId = this.taxpayerId;
                    InvoiceConstants.taxpayerName = this.taxpayerName;
                    InvoiceConstants.taxAuthorityCode = this.taxBureauCode;
                    InvoiceConstants.taxAuthorityName = this.taxBureauName;
                    InvoiceConstants.currentDate = this.currentTaxSetting;
                    InvoiceConstants.enableDate = this.enterpriseTime;
                    InvoiceConstants.version = this.version;
                    InvoiceConstants.machineNo = this.billingMachineNo;
                    InvoiceConstants.enterpriseType = this.enterpriseType;
                    InvoiceConstants.issueFlag = this.issueFlag;
                }

                // Logs every reply field on one line; the request's bsp password is not part of
                // it.
                LogUtil.logLong("bspbh:" + this.bspCode + " nsrsbh:" + this.taxpayerId
                        + " nsrmc:" + this.taxpayerName + " swjgdm:" + this.taxBureauCode
                        + " swjgmc:" + this.taxBureauName + " ffbz:" + this.issueFlag
                        + " dqsz:" + this.currentTaxSetting + " qysj:" + this.enterpriseTime
                        + " bbh:" + this.version + " kpjh:" + this.billingMachineNo + " qylx:"
                        + this.enterpriseType + " blxx:" + this.remarkInfo + " returncode:"
                        + this.returnCode + " returnmsg:" + this.returnMsg);
            }
        }
        // The result is true on every path, so callers must use getReturnCode to tell success from
        // failure.
        return true;
    }

    /**
     * Null when the reply had no output; the dispatcher passes both getters to savePwdError, which
     * returns false without touching the database when both are null.
     */
    @Override
    public String getReturnCode() {
        return this.returnCode;
    }

    @Override
    public String getReturnMessage() {
        return this.returnMsg;
    }

}
