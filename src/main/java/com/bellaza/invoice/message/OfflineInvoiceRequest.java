/*
 * Builds the LXXXXP request, which carries the device credentials, the invoice type and the lxxxmw
 * value, and reads returncode and returnmsg from the reply's body/output. Credentials come from
 * the four-argument constructor, while setInvoiceType and setOfflineInfoKey must be called before
 * buildXml. Under InvoiceApp.bOnlyUi, parseResponse skips the reply and records code "0" with
 * message "ok".
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OfflineInvoiceRequest implements InvoiceMessage {
    // 输入
    String invoiceType;      // 发票种类
    String offlineInfoKey;

    // 输出
    String returnCode;
    String returnMessage;

    String requestNo;
    String taxpayerNo;       // 纳税人识别号
    String deviceNo;         // 设备编号
    String deviceKey;        // 设备密码

    public OfflineInvoiceRequest()
    {
    }

    public OfflineInvoiceRequest(String requestNo, String taxpayerNo, String deviceNo, String deviceKey)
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
        Element businessElt = document.addElement("business").addAttribute("id","LXXXXP");
        Element inputElt = businessElt.addElement("body").addElement("input");
        inputElt.addElement("jqbh").setText(requestNo);
        inputElt.addElement("nsrsbh").setText(taxpayerNo);
        inputElt.addElement("sksbbh").setText(deviceNo);
        inputElt.addElement("sksbkl").setText(deviceKey);
        inputElt.addElement("fplxdm").setText(invoiceType);
        // lxxxmw gets whatever setOfflineInfoKey stored, and fplxdm gets whatever setInvoiceType
        // stored, so set both before this call.
        inputElt.addElement("lxxxmw").setText(offlineInfoKey);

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
            // body must exist; a missing output leaves the code and message unchanged, and the
            // method still returns true.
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

    public void setOfflineInfoKey(String offlineInfoKey)
    {
        this.offlineInfoKey = offlineInfoKey;
    }

    @Override
    public String getReturnMessage()
    {
        return returnMessage;
    }

}
