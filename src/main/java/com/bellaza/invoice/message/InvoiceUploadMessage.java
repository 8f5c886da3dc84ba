/*
 * Builds a GBK-declared KPXXSC upload request from a list of InvoiceItem objects and parses the
 * reply into one InvoiceDetailUploadResultItem per returned group. setInvoiceItems must be called
 * before buildXml, which reads the list's size for the count attribute. Each item becomes a
 * numbered group of name/value data elements, and the reply groups are read back the same way by
 * matching data names to fields. getReturnCode and getReturnMessage report only the first result.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceUploadMessage implements InvoiceMessage {
	
	public InvoiceUploadMessage(){}
	
	public InvoiceUploadMessage(String taxpayerId, String deviceNo) {
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
	}
	
	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "KPXXSC");
		businessEle.addAttribute("comment", "开票信息上传");
		Element bodyEle = businessEle.addElement("body");
		
		// count is the list size: for example, 3 items give count "3" and groups numbered 1 to 3.
		bodyEle.addAttribute("count", invoiceItems.size()+"");
		
		bodyEle.addAttribute("skph", deviceNo);
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		
		// xh numbering starts at 1 and follows list order.
		int i = 1;
		for(InvoiceItem item: invoiceItems){
			Element groupEle = bodyEle.addElement("group");
    		groupEle.addAttribute("xh", i+"");
    		
			Element dataEle = groupEle.addElement("data");
			// These six data elements are written in a fixed order whatever their values; only
			// qtxx is conditional.
			dataEle.addAttribute("name", "fplx_dm").addAttribute("value", item.invoiceTypeCode);
			dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "sq").addAttribute("value", item.serialNumber);
			dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "fpmx").addAttribute("value", item.invoiceDetailText);
			dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "fpdxx").addAttribute("value", item.invoiceAmountDetail);
			dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "fphz").addAttribute("value", item.invoiceSummary);
			dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "szfphz").addAttribute("value", item.taxControlInvoiceSummary);
			// A null or empty extraInfo omits qtxx, so that group has six data children instead of
			// seven.
			if(item.extraInfo != null && item.extraInfo.length() > 0) {
				dataEle = groupEle.addElement("data");
				dataEle.addAttribute("name", "qtxx").addAttribute("value", item.extraInfo);
			}
			
			i++;
		}
		
		return document.asXML();
	}

	public void setInvoiceItems(List<InvoiceItem> items) {
		invoiceItems = items;
	}
	
	@Override
	public boolean parseResponse(Element rootEle) {
		// UI-only mode appends one fixed result with return code "00" and returns before rootEle
		// is touched.
		if(InvoiceApp.bOnlyUi) {
			respCount = "1";
			respDeviceNo = "111";
			respTaxpayerId = "222";
			InvoiceDetailUploadResultItem resultItem = new InvoiceDetailUploadResultItem();
			resultItem.invoiceTypeCode = "025";
			resultItem.returnCode = "00";
			resultItem.returnMessage = "ok";
			results.add(resultItem);
			return true;
		}
		
		Element bodyEle = rootEle.element("body");
		// With no body nothing is added, so getReturnCode returns null on a fresh instance.
		if(bodyEle == null)
			return true;
		respCount = bodyEle.attributeValue("count");
		respDeviceNo = bodyEle.attributeValue("skph");
		respTaxpayerId = bodyEle.attributeValue("nsrsbh");
		
		@SuppressWarnings("unchecked")
		List<Element> groupEles = bodyEle.elements("group");
		
		for(Element ele: groupEles){
			// Data names other than returnCode, returnMessage and fplx_dm are ignored, and a
			// repeated name keeps its last value.
			InvoiceDetailUploadResultItem resultItem = new InvoiceDetailUploadResultItem();
			
			@SuppressWarnings("unchecked")
			List<Element> dataEles = ele.elements("data");
			for(Element data: dataEles){
				String name = data.attributeValue("name");
				if(name.equals("returnCode"))
					resultItem.returnCode = data.attributeValue("value");
				else if(name.equals("returnMessage"))
					resultItem.returnMessage = data.attributeValue("value");
				else if(name.equals("fplx_dm"))
					resultItem.invoiceTypeCode = data.attributeValue("value");
			}
			
			results.add(resultItem);
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		// Only the first group's code is reported; later groups are reachable only through the
		// results field.
		if(results!=null && results.size() > 0)
			return results.get(0).returnCode;
		else
			return null;
	}

	@Override
	public String getReturnMessage() {
		if(results!=null && results.size() > 0)
			return results.get(0).returnMessage;
		else
			return null;
	}
	
	
	String taxpayerId;
	String deviceNo;
	
	List<InvoiceItem> invoiceItems;
	
	String respCount;
	/**
	 * Created with the instance and only appended to, so each parseResponse call adds to what
	 * earlier calls left.
	 */
	List<InvoiceDetailUploadResultItem> results = new ArrayList<InvoiceDetailUploadResultItem>();
	String respDeviceNo, respTaxpayerId;

}
