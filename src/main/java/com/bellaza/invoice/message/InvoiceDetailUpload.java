/*
 * Builds the FPMXSC request that uploads invoice details, with one numbered group per
 * InvoiceDetailUploadItem, and reads per-group return codes from the reply. A caller constructs it
 * with the taxpayer number and skph, calls setDetails, then calls buildXml, and later passes the
 * reply root to parseResponse. Parsed groups collect in results, and getReturnCode and
 * getReturnMessage report only the first group. When InvoiceApp.bOnlyUi is set, parseResponse
 * ignores the reply and appends one result with fixed values.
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
 * setDetails(List<InvoiceDetailUploadItem> details)
 * buildXml得到请求xml。
 * 返回的xml用parseResponse解析。
 */

public class InvoiceDetailUpload implements InvoiceMessage {

    /**
     * Must be set through setDetails before buildXml, which calls size on it and iterates over it;
     * an empty list gives count 0 and no groups.
     */
    List<InvoiceDetailUploadItem> details;
    String count;                      // 数量

    String responseTaxpayerNo;          //输出：纳税人识别号
    String responseBatchNo;             //输出：skph
    List<InvoiceDetailUploadResultItem> results = new ArrayList<InvoiceDetailUploadResultItem>();   //输出：每个group的返回结果

    String taxpayerNo;                  //输入：纳税人识别号
    String batchNo;                     //输入：skph

    public InvoiceDetailUpload()
    {
    }

    public InvoiceDetailUpload(String taxpayerNo, String batchNo){
        this.taxpayerNo = taxpayerNo;
        this.batchNo = batchNo;
    }

    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");

        Element businessElt = document.addElement("business");
        businessElt.addAttribute("id", "FPMXSC");
        businessElt.addAttribute("comment", "发票明细上传");

        Element body = businessElt.addElement("body");
        // count equals the number of details; for three items the groups carry xh 1, 2 and 3.
        body.addAttribute("count", String.valueOf(details.size()));
        body.addAttribute("skph", batchNo);
        body.addAttribute("nsrsbh", taxpayerNo);

        int xh = 1;
        // Each item becomes one group holding two data entries in fixed order: fplx_dm with
        // invoiceTypeCode, then fpmx with detailText.
        for(InvoiceDetailUploadItem item : details) {
            Element group = body.addElement("group");
            group.addAttribute("xh", String.valueOf(xh));

            Element e = group.addElement("data");
            e.addAttribute("name", "fplx_dm");
            e.addAttribute("value", item.invoiceTypeCode);

            e = group.addElement("data");
            e.addAttribute("name", "fpmx");
            e.addAttribute("value", item.detailText);

            ++xh;
        }
        return document.asXML();
    }

    public void setDetails(List<InvoiceDetailUploadItem> details)
    {
        this.details = details;
    }

    @Override
    public boolean parseResponse(Element root)
    {
        // With bOnlyUi set, root is ignored and one result with code 00 is appended.
        if(InvoiceApp.bOnlyUi) {
            count = "1";
            responseBatchNo = "123";
            responseTaxpayerNo = "123";
            InvoiceDetailUploadResultItem resultItem = new InvoiceDetailUploadResultItem();
            resultItem.invoiceTypeCode = "025";
            resultItem.returnCode = "00";
            resultItem.returnMessage = "ok";
            results.add(resultItem);
        } else {
            // Without a body element, nothing is read and results stays as it was, yet true is
            // returned.
            Element body = root.element("body");
            if(body != null) {
                count = body.attributeValue("count");
                responseBatchNo = body.attributeValue("skph");
                responseTaxpayerNo = body.attributeValue("nsrsbh");

                for(Object object : body.elements("group")) {
                    InvoiceDetailUploadResultItem resultItem = new InvoiceDetailUploadResultItem();
                    Element group = (Element)object;
                    List<?> datas = group.elements("data");
                    for(Object obj : datas) {
                        Element data = (Element)obj;
                        // Every data element needs a name attribute, because equals is called on
                        // it; a repeated name overwrites the earlier value.
                        String name = data.attributeValue("name");
                        if(name.equals("returnCode")){
                            resultItem.returnCode = data.attributeValue("value");
                        } else if(name.equals("returnMessage")) {
                            resultItem.returnMessage = data.attributeValue("value");
                        } else if(name.equals("fpmx")) {
                            // 明细内容不读取
                        } else if(name.equals("fplx_dm")) {
                            resultItem.invoiceTypeCode = data.attributeValue("value");
                        }
                    }
                    // One result per reply group, appended after any results from earlier calls.
                    results.add(resultItem);
                }
            }
        }
        return true;
    }

    @Override
    public String getReturnCode()
    {
        // Null when no group was parsed; otherwise the first group's code only.
        return results != null && results.size()>0 ? results.get(0).returnCode : null;
    }

    @Override
    public String getReturnMessage()
    {
        return results != null && results.size()>0 ? results.get(0).returnMessage : null;
    }


}
