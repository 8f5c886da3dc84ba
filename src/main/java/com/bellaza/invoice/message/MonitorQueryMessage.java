/*
 * Builds a GBK-declared JKHCCG request that lists invoice type codes as numbered groups, and
 * parses the reply groups into InvoiceDetailUploadResultItem objects. The body carries the code
 * count, device number, taxpayer id and an empty kpjh attribute, followed by an empty qtxx element
 * after the groups. The class declares no constructor or setters, so taxpayerId, deviceNo and
 * invoiceTypeCodes are package-private fields that must be assigned directly before buildXml. Only
 * the first parsed result feeds getReturnCode and getReturnMessage.
 */
package com.bellaza.invoice.message;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MonitorQueryMessage implements InvoiceMessage {

	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "JKHCCG");
		
		Element bodyEle = businessEle.addElement("body");
		bodyEle.addAttribute("count", invoiceTypeCodes.size()+"");
		bodyEle.addAttribute("skph", deviceNo);
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		// kpjh is sent as an empty string on every call, and the qtxx element added below is
		// likewise empty.
		bodyEle.addAttribute("kpjh", "");
		
		int i = 1;
		// Each code becomes group xh=i holding one fplx_dm data element, so two codes give groups
		// 1 and 2.
		for(String code: invoiceTypeCodes){
			Element groupEle = bodyEle.addElement("group");
			groupEle.addAttribute("xh", i+"");
			Element dataEle = groupEle.addElement("data");
			dataEle.addAttribute("name", "fplx_dm").addAttribute("value", code);
			
			i++;
		}
		
		bodyEle.addElement("qtxx").setText("");
		
		return document.asXML();
	}

	@Override
	public boolean parseResponse(Element rootEle) {
		Element bodyEle = rootEle.element("body");
		respCount = bodyEle.attributeValue("count");
		respDeviceNo = bodyEle.attributeValue("skph");
		respTaxpayerId = bodyEle.attributeValue("nsrsbh");
		
		@SuppressWarnings("unchecked")
		List<Element> groupEles = null;
		if(bodyEle != null)
			groupEles = bodyEle.elements("group");
		else
			return true;
		
		// one result per group; the data entries are read from each group
		for(Element ele: groupEles){
			InvoiceDetailUploadResultItem resultItem = new InvoiceDetailUploadResultItem();
			
			@SuppressWarnings("unchecked")
			List<Element> dataEles = ele.elements("data");
			for(Element data: dataEles){
				String name = data.attributeValue("name");
				// Putting the literal first means a data element without a name attribute is
				// skipped rather than failing.
				if("returnCode".equals(name))
					resultItem.returnCode = data.attributeValue("value");
				else if("returnMessage".equals(name))
					resultItem.returnMessage = data.attributeValue("value");
				else if("fplx_dm".equals(name))
					resultItem.invoiceTypeCode = data.attributeValue("value");
			}
			
			// results is only appended to, so parsing again on the same instance accumulates
			// entries.
			results.add(resultItem);
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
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
	
	List<String> invoiceTypeCodes;
	
	String respCount;
	List<InvoiceDetailUploadResultItem> results = new ArrayList<InvoiceDetailUploadResultItem>();
	String respDeviceNo, respTaxpayerId;

}
