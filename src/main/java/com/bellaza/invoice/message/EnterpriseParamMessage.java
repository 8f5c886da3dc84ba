/*
 * Builds a GBK-declared QYCSXZ request whose body carries only two attributes, a count of 1 and
 * the taxpayer id, with no child elements. The reply is made of data elements keyed by a name
 * attribute. parseResponse walks each data child of body and copies its value attribute into the
 * return code, return message, generated count or generation result field, skipping any other
 * name. The two public getters plus getReturnCode and getReturnMessage then expose what was read.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EnterpriseParamMessage implements InvoiceMessage {
	
	public EnterpriseParamMessage(){}
	
	// the second argument is not stored
	public EnterpriseParamMessage(String taxpayerId, String deviceNumber) {
		this.taxpayerId = taxpayerId;
	}
	
	@Override
	public String buildXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		
		Element businessEle = document.addElement("business");
		businessEle.addAttribute("id", "QYCSXZ");
		businessEle.addAttribute("comment", "企业参数下载");
		Element bodyEle = businessEle.addElement("body");
		
		// count is fixed at "1" regardless of any field.
		bodyEle.addAttribute("count", "1");
		
		bodyEle.addAttribute("nsrsbh", taxpayerId);
		
		return document.asXML();
	}
	
	public void setDeviceNumber(String number){
		deviceNumber = number;
	}

	@Override
	public boolean parseResponse(Element rootEle) {
		// UI-only mode assigns fixed values with return code "00" and returns before rootEle is
		// touched.
		if(InvoiceApp.bOnlyUi) {
			generatedCount = "1";
			generationResult = "1";
			paramFlagOne = "1";
			paramFlagTwo = "1";
			returnCode = "00";
			returnMessage = "ok";
			return true;
		}
		
		@SuppressWarnings("unchecked")
		List<Element> dataEles = null;
		Element bodyEle = rootEle.element("body");
		// A reply with no body returns true with every result field left as it was.
		if(bodyEle != null)
			dataEles = bodyEle.elements("data");
		else
			return true;
		
		for(Element data: dataEles){
			String name = data.attributeValue("name");
			// Name matching is exact and case-sensitive; when a name occurs twice, the later data
			// element overwrites the earlier value.
			if(name.equals("returnCode"))
				returnCode = data.attributeValue("value");
			else if(name.equals("returnMessage"))
				returnMessage = data.attributeValue("value");
			else if(name.equals("sczs"))
				generatedCount = data.attributeValue("value");
			else if(name.equals("scsjjg"))
				generationResult = data.attributeValue("value");
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}
	
	
	String taxpayerId;
	String deviceNumber;
	String credential;
	
	String returnCode, returnMessage;
	
	String generatedCount;
	String generationResult;
	
	String paramFlagOne, paramFlagTwo;

	public String getGeneratedCount() {
		return generatedCount;
	}

	public String getGenerationResult() {
		return generationResult;
	}
}
