/*
 * Builds the FPMXJG request that asks for invoice detail results, with one numbered group per
 * invoice type code, and reads the reply back into a list of InvoiceDetailResultItem. A caller
 * constructs it with the taxpayer number and skph, calls setInvoiceTypeCodes, then calls buildXml,
 * and later passes the reply root to parseResponse. Parsed groups collect in results.
 * getReturnCode and getReturnMessage report the first group only. When InvoiceApp.bOnlyUi is set,
 * parseResponse ignores the reply and adds one item with fixed values instead.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/*
 * 操作用法：
 * construct(taxpayerNo, batchNo)
 * setInvoiceTypeCodes(List<String> invoiceTypeCodes)
 * buildXml得到请求xml。
 * 返回的xml用parseResponse解析。
 */

public class InvoiceDetailResult implements InvoiceMessage {

    /**
     * Must be set through setInvoiceTypeCodes before buildXml, which reads its size and iterates
     * over it; an empty list yields count 0 and no groups.
     */
    List<String> invoiceTypeCodes;
    String count;                      // 数量

    String responseTaxpayerNo;          //输出：纳税人识别号
    String responseBatchNo;             //输出：skph
    /**
     * parseResponse only appends to this list, so parsing two replies on one object keeps the
     * groups of both.
     */
    List<InvoiceDetailResultItem> results = new ArrayList<InvoiceDetailResultItem>();   //输出：每个group的返回结果

    String taxpayerNo;                  //输入：纳税人识别号
    String batchNo;                     //输入：skph

    public InvoiceDetailResult()
    {
    }

    public InvoiceDetailResult(String taxpayerNo, String batchNo){
        this.taxpayerNo = taxpayerNo;
        this.batchNo = batchNo;
    }

    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");

        Element businessElt = document.addElement("business");
        businessElt.addAttribute("id", "FPMXJG");
        businessElt.addAttribute("comment", "发票明细结果");

        Element body = businessElt.addElement("body");
        // count is the number of codes, so for the codes 025 and 026 it is 2, matching the groups
        // written below.
        body.addAttribute("count", String.valueOf(invoiceTypeCodes.size()));
        body.addAttribute("skph", batchNo);
        body.addAttribute("nsrsbh", taxpayerNo);

        // Groups are numbered from 1: the first code gets xh 1 and the second gets xh 2.
        int xh = 1;
        for(String code : invoiceTypeCodes) {
            Element group = body.addElement("group");
            group.addAttribute("xh", String.valueOf(xh));

            Element e = group.addElement("data");
            e.addAttribute("name", "fplx_dm");
            e.addAttribute("value", code);

            ++xh;
        }
        return document.asXML();
    }

    public void setInvoiceTypeCodes(List<String> invoiceTypeCodes)
    {
        this.invoiceTypeCodes = invoiceTypeCodes;
    }

    @Override
    public boolean parseResponse(Element root)
    {
        // With bOnlyUi set, root is not read at all, and exactly one item with fixed values is
        // appended.
        if(InvoiceApp.bOnlyUi) {
            count = "1";
            responseBatchNo = "123";
            responseTaxpayerNo = "123";
            InvoiceDetailResultItem resultItem = new InvoiceDetailResultItem();
            resultItem.invoiceTypeCode = "025";
            resultItem.returnCode = "00";
            resultItem.returnMessage = "ok";
            resultItem.resultName = "123";
            results.add(resultItem);
        } else {
            // A reply without a body element leaves every output field and results as they were,
            // and the method still returns true.
            Element body = root.element("body");

            if(body != null) {
                count = body.attributeValue("count");
                responseBatchNo = body.attributeValue("skph");
                responseTaxpayerNo = body.attributeValue("nsrsbh");

                for(Object object : body.elements("group")) {
                    InvoiceDetailResultItem resultItem = new InvoiceDetailResultItem();
                    Element group = (Element)object;
                    List<?> datas = group.elements("data");
                    for(Object obj : datas) {
                        Element data = (Element)obj;
                        // Each data element needs a name attribute, since equals is called on it;
                        // unknown names are skipped, and a repeated name keeps its last value.
                        String name = data.attributeValue("name");
                        if(name.equals("returnCode")) {
                            resultItem.returnCode = data.attributeValue("value");
                        } else if(name.equals("returnMessage")) {
                            resultItem.returnMessage = data.attributeValue("value");
                        } else if(name.equals("fplx_dm")) {
                            resultItem.invoiceTypeCode = data.attributeValue("value");
                        } else if(name.equals("mxjgmw")) {
                            resultItem.resultName = data.attributeValue("value");
                        }
                    }
                    results.add(resultItem);
                }
            }
        }
        return true;
    }

    @Override
    public String getReturnCode()
    {
        // Null when no group has been parsed; otherwise the first group's code, even if later
        // groups carry different codes.
        return results != null && results.size() >  0 ? results.get(0).returnCode : null;
    }

    @Override
    public String getReturnMessage()
    {
        return results != null && results.size() > 0 ? results.get(0).returnMessage : null;
    }

    public List<InvoiceDetailResultItem> getResults()
    {
        return results;
    }
}
