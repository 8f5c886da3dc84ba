/*
 * Builds a GBK-declared JKHCQQ request from a list of invoice type codes and parses each returned
 * group into a MonitorResultItem. The constructor supplies taxpayer id and device number.
 * setInvoiceTypeCodes must be called before buildXml, because the list's size becomes the count
 * attribute. parseResponse adds one item per group by matching data names to the return status,
 * type code and the szjkmw and fpjkmw codes. getResults returns the list field itself, while
 * getReturnCode and getReturnMessage look only at its first item.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MonitorReturnMessage implements InvoiceMessage {
	
	public MonitorReturnMessage(){}
	
	public MonitorReturnMessage(String taxpayerId, String deviceNo) {
		this.taxpayerId = taxpayerId;
		this.deviceNo = deviceNo;
	}

	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "JKHCQQ");
		businessEle.addAttribute("comment", "监控回传请求");
		
		Element bodyEle = businessEle.addElement("body");
		// With three codes the body gets count "3" and groups xh 1 to 3, each holding one fplx_dm
		// data element.
		bodyEle.addAttribute("count", invoiceTypeCodes.size()+"");
		bodyEle.addAttribute("skph", deviceNo);
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		
		int i = 1;
		for(String code: invoiceTypeCodes){
			Element groupEle = bodyEle.addElement("group");
			groupEle.addAttribute("xh", i+"");
			
			Element dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "fplx_dm").addAttribute("value", code);
			
			i++;
		}
		
		// A null or empty otherInfo leaves qtxx out of the request.
		if(otherInfo != null && otherInfo.length()>0)
			bodyEle.addElement("qtxx").setText(otherInfo);
		
		return document.asXML();
	}
	
	public void setInvoiceTypeCodes(List<String> codes){
		invoiceTypeCodes = codes;
	}

	@Override
	public boolean parseResponse(Element rootEle) {
		// UI-only mode appends one fixed item with return code "00" and returns without reading
		// rootEle.
		if(InvoiceApp.bOnlyUi) {
			count = "1";
			respDeviceNo = "111";
			respTaxpayerId = "222";
			MonitorResultItem item = new MonitorResultItem();
			item.invoiceTypeCode = "025";
			item.invoiceMonitorCode = "111";
			item.taxMonitorCode = "111";
			item.returnCode = "00";
			item.returnMessage = "ok";
			results.add(item);
			return true;
		}
		
		Element bodyEle = rootEle.element("body");
		// A reply with no body adds nothing, so getReturnCode then returns null on a fresh
		// instance.
		if(bodyEle == null)
			return true;
		count = bodyEle.attributeValue("count");
		respDeviceNo = bodyEle.attributeValue("skph");
		respTaxpayerId = bodyEle.attributeValue("nsrsbh");
		
		@SuppressWarnings("unchecked")
		List<Element> groupEles = bodyEle.elements("group");
		
		for(Element ele: groupEles){
			MonitorResultItem item = new MonitorResultItem();
			
			@SuppressWarnings("unchecked")
			List<Element> dataEles = ele.elements("data");
			// Each data element is routed by its name: szjkmw goes to taxMonitorCode, fpjkmw to
			// invoiceMonitorCode, and unknown names are ignored.
			for(Element dataEle: dataEles){
				String name = dataEle.attributeValue("name");
				if(name.equals("returnCode"))
					item.returnCode = dataEle.attributeValue("value");
				else if(name.equals("returnMessage"))
					item.returnMessage = dataEle.attributeValue("value");
				else if(name.equals("fplx_dm"))
					item.invoiceTypeCode = dataEle.attributeValue("value");
				else if(name.equals("szjkmw"))
					item.taxMonitorCode = dataEle.attributeValue("value");
				else if(name.equals("fpjkmw"))
					item.invoiceMonitorCode = dataEle.attributeValue("value");
			}
			
			results.add(item);
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		// A multi-group reply reports only the first group's status here; the other groups are
		// read through getResults.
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
	
	public List<MonitorResultItem> getResults() {
		return results;
	}
	
	
	String taxpayerId;
	String deviceNo;
	
	List<String> invoiceTypeCodes;
	String otherInfo;
	
	String count;
	/**
	 * Appended to on each parseResponse call and never cleared.
	 */
	List<MonitorResultItem> results = new ArrayList<MonitorResultItem>();
	String respDeviceNo, respTaxpayerId;

}
