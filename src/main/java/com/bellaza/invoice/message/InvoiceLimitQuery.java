/*
 * Sends the JKSJCX query with the device credentials and invoice type, and parses the reply's
 * body/output element into deadline, limit and offline-issue fields. When the reply code is "0",
 * parseResponse also copies these values into static fields on InvoiceContext, so they outlive
 * this object and are seen by any code that reads InvoiceContext. Both the real path and the
 * InvoiceApp.bOnlyUi path end in that copy; the bOnlyUi path sets fixed values instead of reading
 * root.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceLimitQuery implements InvoiceMessage {

    // 输出
    String returnCode;
    String returnMessage;
    /**
     * Starts empty, so it stays empty rather than null when the reply carries fpljkpzs neither
     * inside lxkzxx nor directly under output.
     */
    String invoiceIssueCount = "";   // 发票累计开票张数
    String issueDeadline;            // 开票截止时间，yyyymmdd
    String applyStartDate;
    String applyEndDate;
    String electronicLimit;          // 电子开票限额
    String latestApplyDate;
    String remainingQuota;           // 剩余份额
    String lastIssueDate;
    String offlineIssueDuration;     // 离线开票时长
    String offlineTotalAmount;       // 离线开票累计金额
    String offlineControlInfo;       // 离线开票控制信息
    String customInfo;

    String requestNo;
    String taxpayerNo;               // 纳税人识别号
    String deviceNo;                 // 设备编号
    String deviceKey;                // 设备密码
    String invoiceType;              // 发票类型

    /**
     * All inputs come through this constructor; there are no setters, so the object is ready for
     * buildXml once it is constructed.
     */
    public InvoiceLimitQuery(String requestNo, String taxpayerNo, String deviceNo, String deviceKey, String invoiceType) {
        this.requestNo = requestNo;
        this.taxpayerNo = taxpayerNo;
        this.deviceNo = deviceNo;
        this.deviceKey = deviceKey;
        this.invoiceType = invoiceType;
    }

    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        Element businessElt = document.addElement("business").addAttribute("id","JKSJCX");
        Element inputElt = businessElt.addElement("body").addElement("input");
        inputElt.addElement("jqbh").setText(requestNo);
        inputElt.addElement("nsrsbh").setText(taxpayerNo);
        inputElt.addElement("sksbbh").setText(deviceNo);
        inputElt.addElement("sksbkl").setText(deviceKey);
        inputElt.addElement("fplxdm").setText(invoiceType);
        return document.asXML();
    }

    @Override
    public boolean parseResponse(Element root)
    {
        if(InvoiceApp.bOnlyUi) {
            returnCode = "0";
            returnMessage = "ok";
            issueDeadline = "20310805";      // 开票截止时间，yyyymmdd
            applyStartDate = "20151117";
            applyEndDate = "20151131";
            electronicLimit = "999999999999.99"; // 电子开票限额
            latestApplyDate = "20151117";
            lastIssueDate = "2";
            offlineIssueDuration = "199";    // 离线开票时长
            // The branch depends on InvoiceConstants.invoiceType, a static value outside this
            // object. For "025", the deadline stays 20310805, but the start date becomes 20151118
            // and the duration becomes 999.
            if(InvoiceConstants.invoiceType.equals("025")) {
                issueDeadline = "20310805";      // 开票截止时间，yyyymmdd
                applyStartDate = "20151118";
                applyEndDate = "20151131";
                electronicLimit = "999999999999.99"; // 电子开票限额
                latestApplyDate = "20151016";
                lastIssueDate = "1";
                offlineIssueDuration = "999";    // 离线开票时长
            }
            offlineTotalAmount = "111111111";          // 离线开票累计金额
            // returnCode was just set to "0", so this copy always runs on this path; unlike the
            // real path below, it does not copy invoiceIssueCount.
            if(returnCode.equals("0")) {
                InvoiceContext.issueDeadline = issueDeadline;    // 开票截止时间，yyyymmdd
                InvoiceContext.applyStartDate = applyStartDate;
                InvoiceContext.applyEndDate = applyEndDate;
                InvoiceContext.electronicLimit = electronicLimit;   // 电子开票限额
                InvoiceContext.latestApplyDate = latestApplyDate;
                InvoiceContext.remainingQuota = remainingQuota;     // 剩余份额
                InvoiceContext.lastIssueDate = lastIssueDate;
                InvoiceContext.offlineIssueDuration = offlineIssueDuration; // 离线开票时长
                InvoiceContext.offlineTotalAmount = offlineTotalAmount;    // 离线开票累计金额
                LogUtil.logLong("kpjzsj:"+issueDeadline+ " bsqsrq:"+applyStartDate+" lxzsljje:"+offlineTotalAmount);
            }
        } else {
        // root must contain body, since element is called directly on its result; a missing output
        // under body skips all parsing and leaves the fields unchanged.
        Element outputElt = root.element("body").element("output");
        if(outputElt != null) {
            // returncode, returnmsg, kpjzsj, bsqsrq, bszzrq, dzkpxe, zxbsrq, scjzrq, lxkpsc and
            // lxzsljje are read without checks, so any one of them missing throws a
            // NullPointerException; only syrl, lxkzxx, fpljkpzs and zdyxx are optional.
            returnCode = outputElt.element("returncode").getTextTrim();
            returnMessage = outputElt.element("returnmsg").getTextTrim();
            issueDeadline = outputElt.element("kpjzsj").getTextTrim();      // 开票截止时间，yyyymmdd
            applyStartDate = outputElt.element("bsqsrq").getTextTrim();
            applyEndDate = outputElt.element("bszzrq").getTextTrim();
            electronicLimit = outputElt.element("dzkpxe").getTextTrim();    // 电子开票限额
            latestApplyDate = outputElt.element("zxbsrq").getTextTrim();
            if(outputElt.element("syrl") != null) {
                remainingQuota = outputElt.element("syrl").getTextTrim();       // 剩余份额
            }
            lastIssueDate = outputElt.element("scjzrq").getTextTrim();
            offlineIssueDuration = outputElt.element("lxkpsc").getTextTrim(); // 离线开票时长
            offlineTotalAmount = outputElt.element("lxzsljje").getTextTrim(); // 离线开票累计金额
            if(outputElt.element("lxkzxx") != null) {
                offlineControlInfo = outputElt.element("lxkzxx").getTextTrim();
                    // fpljkpzs      发票累计开票张数
                    Element lxkzxxElt = outputElt.element("lxkzxx");
                    // A count nested in lxkzxx is read first; if a direct output/fpljkpzs is also
                    // present, it replaces that count below.
                    if(lxkzxxElt.element("fpljkpzs") != null) {
                        invoiceIssueCount = lxkzxxElt.element("fpljkpzs").getTextTrim();
                    }
            }
            if(outputElt.element("fpljkpzs") != null) {
                invoiceIssueCount = outputElt.element("fpljkpzs").getTextTrim();
            }
            if(outputElt.element("zdyxx") != null) {
                customInfo = outputElt.element("zdyxx").getTextTrim();
            }
            // Only a code of exactly "0" publishes to InvoiceContext; any other code leaves the
            // values published earlier in place.
            if(returnCode.equals("0")) {
                InvoiceContext.invoiceIssueCount = invoiceIssueCount;
                InvoiceContext.issueDeadline = issueDeadline;    // 开票截止时间，yyyymmdd
                InvoiceContext.applyStartDate = applyStartDate;
                InvoiceContext.applyEndDate = applyEndDate;
                InvoiceContext.electronicLimit = electronicLimit;   // 电子开票限额
                InvoiceContext.latestApplyDate = latestApplyDate;
                InvoiceContext.remainingQuota = remainingQuota;     // 剩余份额
                InvoiceContext.lastIssueDate = lastIssueDate;
                InvoiceContext.offlineIssueDuration = offlineIssueDuration; // 离线开票时长
                InvoiceContext.offlineTotalAmount = offlineTotalAmount;    // 离线开票累计金额
                LogUtil.logLong("kpjzsj:" + issueDeadline + " bsqsrq:" + applyStartDate + " lxzsljje:" + offlineTotalAmount + " fpljkpzs:" + InvoiceContext.invoiceIssueCount);
            }
        }
        }
        return true;
    }

    @Override
    public String getReturnCode()
    {
        // Null until parseResponse has read an output element or taken the bOnlyUi path.
        return returnCode;
    }

    @Override
    public String getReturnMessage()
    {
        return returnMessage;
    }
}
