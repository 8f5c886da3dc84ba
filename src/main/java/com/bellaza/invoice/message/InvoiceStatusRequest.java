/*
 * Builds the JKHC request, which carries the device credentials plus the invoice type and the
 * fpjkmw and szjkmw values, and reads returncode and returnmsg from the reply's body/output. The
 * four-argument constructor supplies the credentials. setInvoiceType, setInvoiceKey and setTaxKey
 * must be called before buildXml so that those three elements get their text. Under
 * InvoiceApp.bOnlyUi, parseResponse ignores the reply and records code "0".
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceStatusRequest implements InvoiceMessage {
    // 输入
    String invoiceType;      // 发票种类
    String invoiceKey;
    String taxKey;

    // 输出
    String returnCode;
    String returnMessage;

    String requestNo;
    String taxpayerNo;       // 纳税人识别号
    String deviceNo;         // 设备编号
    String deviceKey;        // 设备密码

    public InvoiceStatusRequest()
    {
    }

    public InvoiceStatusRequest(String requestNo, String taxpayerNo, String deviceNo, String deviceKey)
    {
        this.requestNo = requestNo;
        this.taxpayerNo = taxpayerNo;
        this.deviceNo = deviceNo;
        this.deviceKey = deviceKey;
    }


    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");
        Element businessElt = document.addElement("business").addAttribute("id","JKHC");
        Element inputElt = businessElt.addElement("body").addElement("input");
        inputElt.addElement("jqbh").setText(requestNo);
        inputElt.addElement("nsrsbh").setText(taxpayerNo);
        inputElt.addElement("sksbbh").setText(deviceNo);
        inputElt.addElement("sksbkl").setText(deviceKey);
        // fplxdm, fpjkmw and szjkmw come from the setters, not the constructor, so they hold
        // whatever was set before this call.
        inputElt.addElement("fplxdm").setText(invoiceType);
        inputElt.addElement("fpjkmw").setText(invoiceKey);
        inputElt.addElement("szjkmw").setText(taxKey);

        return document.asXML();
    }

    public void setInvoiceType(String invoiceType)
    {
        this.invoiceType = invoiceType;
    }

    @Override
    public boolean parseResponse(Element root)
    {
        if(InvoiceApp.bOnlyUi) {
            returnCode = "0";
            returnMessage = "ok";
        } else {
        // body is required here. Without output, the code and message keep their earlier values
        // (null on a fresh object), and true is still returned.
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

    public void setInvoiceKey(String invoiceKey)
    {
        this.invoiceKey = invoiceKey;
    }

    @Override
    public String getReturnMessage()
    {
        return returnMessage;
    }

    public void setTaxKey(String taxKey)
    {
        this.taxKey = taxKey;
    }
}
