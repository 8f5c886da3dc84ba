/*
 * Builds the hzkpje check request for one original invoice code and number, and parses the reply
 * groups into RedInvoiceItem rows, reading hzje into redAmount. Unlike the other messages here, it
 * has no InvoiceApp.bOnlyUi branch, so parseResponse always reads root. The constructor prepares
 * the single request row, buildXml serialises it, and parseResponse fills returnCode,
 * returnMessage and items.
 */
package com.bellaza.invoice.message;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class RedInvoiceVerifyRequest implements InvoiceMessage {
    // 输出
    String count;
    String returnCode;
    String returnMessage;
    List<RedInvoiceItem> items = new ArrayList<RedInvoiceItem>();

    /**
     * Starts empty, but the only constructor overwrites it with its batchNo argument.
     */
    String batchNo = "";
    String taxpayerNo;       // 纳税人识别号

    List<RedInvoiceItem> requestItems;      // 发过去的，发票种类固定为026

    /**
     * The request row is fixed to type 026 and leaves redAmount unset; buildXml writes no hzje
     * entry.
     */
    public RedInvoiceVerifyRequest(String taxpayerNo, String batchNo, String originalInvoiceCode, String originalInvoiceNo)
    {
        this.batchNo = batchNo;
        this.taxpayerNo = taxpayerNo;

        requestItems = new ArrayList<RedInvoiceItem>();
        RedInvoiceItem item = new RedInvoiceItem();
        item.invoiceTypeCode = "026";
        item.originalInvoiceCode = originalInvoiceCode;
        item.originalInvoiceNo = originalInvoiceNo;
        requestItems.add(item);
    }

    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");

        Element businessElt = document.addElement("business");
        businessElt.addAttribute("id", "hzkpje");
        businessElt.addAttribute("comment", "红字普通发票开具校验");

        Element body = businessElt.addElement("body");
        // count is fixed at 1, matching the single row the constructor adds to requestItems.
        body.addAttribute("count", "1");
        body.addAttribute("nsrsbh", taxpayerNo);
        body.addAttribute("skph", batchNo);

        int xh = 1;
        for(RedInvoiceItem item : requestItems) {
            Element group = body.addElement("group");
            group.addAttribute("xh", String.valueOf(xh));

            Element e = group.addElement("data");
            e.addAttribute("name", "fplx_dm");
            e.addAttribute("value", item.invoiceTypeCode);

            e = group.addElement("data");
            e.addAttribute("name", "yfpdm");
            e.addAttribute("value", item.originalInvoiceCode);

            e = group.addElement("data");
            e.addAttribute("name", "yfphm");
            e.addAttribute("value", item.originalInvoiceNo);

            ++xh;
        }
        return document.asXML();
    }

    @Override
    public boolean parseResponse(Element root)
    {
        Element body = root.element("body");
        if(body != null) {
            count = body.attributeValue("count");
            List<?> groups = body.elements("group");

            // 全局返回代码
            this.returnCode = body.elementTextTrim("returnCode");
            this.returnMessage = body.elementTextTrim("returnMessage");

            for(Object object : groups) {
                RedInvoiceItem item = new RedInvoiceItem();

                Element group = (Element)object;
                List<?> datas = group.elements("data");
                for(Object obj : datas) {
                    Element data = (Element)obj;
                    // Every data element needs a name attribute; fplx_dm, yfpdm, yfphm and hzje
                    // fill the row, and other names are skipped.
                    String name = data.attributeValue("name");
                    if(name.equals("fplx_dm")) {
                        item.invoiceTypeCode = data.attributeValue("value");
                    } else if(name.equals("yfpdm")) {
                        item.originalInvoiceCode = data.attributeValue("value");
                    } else if(name.equals("yfphm")) {
                        item.originalInvoiceNo = data.attributeValue("value");
                    } else if(name.equals("hzje")) {
                        item.redAmount = data.attributeValue("value");
                    }
                }

                // Reply rows are appended, so items grows if parseResponse runs twice on the same
                // object.
                items.add(item);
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

    public List<RedInvoiceItem> getItems()
    {
        return items;
    }

}
