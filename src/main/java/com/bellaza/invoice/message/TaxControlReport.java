/*
 * Sends the KLBG report with the request number, taxpayer number and the sbbh, ykl and xkl values
 * given to the constructor, then reads returncode and returnmsg from the reply's body/output.
 * Under InvoiceApp.bOnlyUi, the reply is ignored and the code is set to "0" with message "ok".
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TaxControlReport implements InvoiceMessage {
    // 输出
    String returnCode;
    String returnMessage;

    String requestNo;
    String taxpayerNo;       // 纳税人识别号
    String declarationNo;
    String issuedLimit;
    String remainingLimit;

    public TaxControlReport()
    {
    }

    public TaxControlReport(String requestNo, String taxpayerNo, String declarationNo, String issuedLimit, String remainingLimit)
    {
        this.requestNo = requestNo;
        this.taxpayerNo = taxpayerNo;
        this.declarationNo = declarationNo;
        this.issuedLimit = issuedLimit;
        this.remainingLimit = remainingLimit;
    }


    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        Element businessElt = document.addElement("business").addAttribute("id","KLBG");
        Element inputElt = businessElt.addElement("body").addElement("input");
        inputElt.addElement("jqbh").setText(requestNo);
        inputElt.addElement("nsrsbh").setText(taxpayerNo);
        inputElt.addElement("sbbh").setText(declarationNo);
        inputElt.addElement("ykl").setText(issuedLimit);
        inputElt.addElement("xkl").setText(remainingLimit);
        return document.asXML();
    }

    @Override
    public boolean parseResponse(Element root)
    {
        if(InvoiceApp.bOnlyUi) {
            returnCode = "0";
            returnMessage = "ok";
        } else {
            // body must exist in root; a missing output leaves both fields as they were, null on a
            // fresh object.
            Element outputElt = root.element("body").element("output");
            if(outputElt != null) {
                returnCode = outputElt.element("returncode").getTextTrim();
                returnMessage = outputElt.element("returnmsg").getTextTrim();
            }
        }
        return true;
    }

    @Override
    public String getReturnCode()
    {
        return returnCode;
    }

    @Override
    public String getReturnMessage()
    {
        return returnMessage;
    }
}
