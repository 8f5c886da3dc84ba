/*
 * Builds the QYLXXX request for offline issuing information, sending one group with the invoice
 * type, lxkpxe, lxkpsx and scjzrq values. It then parses the reply's return code and groups into
 * OfflineInfoItem records. The constructor sets the taxpayer, skph and the three offline values,
 * and setInvoiceTypeCode must run before buildXml. When InvoiceApp.bOnlyUi is set, parseResponse
 * appends one record with fixed values and code 00 instead of reading root.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OfflineInfoDownload implements InvoiceMessage {

    String invoiceTypeCode;          //输入：发票类型代码
    String countyCode;

    //输出：
    String count;                      // 数量
    String responseTaxpayerNo;          //输出：纳税人识别号
    String responseBatchNo;             //输出：skph
    List<OfflineInfoItem> records = new ArrayList<OfflineInfoItem>();
    String returnCode;
    String returnMessage;

    String taxpayerNo;               //输入：纳税人识别号
    String batchNo;                  //输入：skph

    /**
     * These three constructor values are sent as scjzrq, lxkpsx and lxkpxe in the single request
     * group.
     */
    String issueDate;                //输入：scjzrq
    String offlineIssueCount;        //输入：lxkpsx
    String offlineIssueAmount;       //输入：lxkpxe
    String regionCode;

    public OfflineInfoDownload()
    {
    }

    public OfflineInfoDownload(String taxpayerNo, String batchNo, String issueDate, String offlineIssueCount, String offlineIssueAmount, String regionCode)
    {
        this.taxpayerNo = taxpayerNo;
        this.batchNo = batchNo;
        this.issueDate = issueDate;
        this.offlineIssueCount = offlineIssueCount;
        this.offlineIssueAmount = offlineIssueAmount;
        this.regionCode = regionCode;
    }

    @Override
    public String buildXml()
    {
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("GBK");

        Element businessElt = document.addElement("business");
        businessElt.addAttribute("id", "QYLXXX");
        businessElt.addAttribute("comment", "企业离线信息下载");

        Element body = businessElt.addElement("body");
        // count is fixed at 1 because exactly one group is written, whatever the inputs.
        body.addAttribute("count", "1");
        body.addAttribute("skph", batchNo);
        body.addAttribute("nsrsbh", taxpayerNo);

        int xh = 1;

        Element group = body.addElement("group");
        group.addAttribute("xh", String.valueOf(xh));

        // invoiceTypeCode comes from setInvoiceTypeCode, not the constructor; the group sends
        // fplx_dm, lxkpxe, lxkpsx and scjzrq in that order.
        Element e = group.addElement("data");
        e.addAttribute("name", "fplx_dm");
        e.addAttribute("value", invoiceTypeCode);

        e = group.addElement("data");
        e.addAttribute("name", "lxkpxe");
        e.addAttribute("value", offlineIssueAmount);

        e = group.addElement("data");
        e.addAttribute("name", "lxkpsx");
        e.addAttribute("value", offlineIssueCount);

        e = group.addElement("data");
        e.addAttribute("name", "scjzrq");
        e.addAttribute("value", issueDate);
        return document.asXML();
    }

    public void setInvoiceTypeCode(String invoiceTypeCode)
    {
        this.invoiceTypeCode = invoiceTypeCode;
    }

    @Override
    public boolean parseResponse(Element root)
    {
        // root is not read on this path; returnCode becomes 00 and one record is appended.
        if(InvoiceApp.bOnlyUi) {
            count = "1";
            responseBatchNo = "123";
            responseTaxpayerNo = "123";
            returnCode = "00";
            returnMessage = "ok";

            OfflineInfoItem record = new OfflineInfoItem();
            record.invoiceTypeCode = "025";
            record.offlineControlInfo = "1";
            records.add(record);
        } else {
        Element body = root.element("body");
        if(body != null) {
            count = body.attributeValue("count");
            responseBatchNo = body.attributeValue("skph");
            responseTaxpayerNo = body.attributeValue("nsrsbh");
            // 返回码元素名有小写和驼峰两种写法
            if(body.element("returncode") != null) {
                returnCode = body.element("returncode").getTextTrim();
                returnMessage = body.element("returnmsg").getTextTrim();
            } else {
                returnCode = body.element("returnCode").getTextTrim();
                returnMessage = body.element("returnMessage").getTextTrim();
            }
            // One record per reply group, appended to records, so a second call adds to the
            // records from the first.
            for(Object object : body.elements("group")) {
                OfflineInfoItem record = new OfflineInfoItem();
                Element group = (Element)object;
                List<?> datas = group.elements("data");
                for(Object obj : datas) {
                    Element data = (Element)obj;
                    String name = data.attributeValue("name");
                    // Every data element needs a name attribute; names other than lxkzxx and
                    // fplx_dm are skipped.
                    if(name.equals("lxkzxx")) {
                        record.offlineControlInfo = data.attributeValue("value");
                    } else if(name.equals("fplx_dm")) {
                        record.invoiceTypeCode = data.attributeValue("value");
                    }
                }
                records.add(record);
            }
        }
        }
        return true;
    }

    @Override
    public String getReturnCode()
    {
        return returnCode;
    }

    public void setCountyCode(String countyCode)
    {
        this.countyCode = countyCode;
    }

    @Override
    public String getReturnMessage()
    {
        return returnMessage;
    }

    public void setRegionCode(String regionCode)
    {
        this.regionCode = regionCode;
    }

    public List<OfflineInfoItem> getRecords()
    {
        return records;
    }
}
