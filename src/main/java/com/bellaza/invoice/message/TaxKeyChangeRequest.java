/*
 * Builds the BGZSKL request, sending the two key strings given to the constructor as yzskl and
 * xzskl under jqbh, and reads the reply's return code and message. With InvoiceApp.bOnlyUi set,
 * parseResponse skips rootel and records code 0 with message 成功.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TaxKeyChangeRequest implements InvoiceMessage {
	String returnCode;
	String returnMessage;	
	String oldTaxKey;
	String newTaxKey;
	String machineNumber;
	
	public TaxKeyChangeRequest() {
		
	}
	
	public TaxKeyChangeRequest(String _oldTaxKey,
                               String _newTaxKey,
                               String _machineNumber) {
		oldTaxKey = _oldTaxKey;
		newTaxKey = _newTaxKey;
		machineNumber = _machineNumber;
	}
	
	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element el = xmlDoc.addElement("business");
		el.addAttribute("id", "BGZSKL");
		Element bodyel = el.addElement("body");
		Element inel = bodyel.addElement("input");
		inel.addElement("jqbh").setText(machineNumber);
		inel.addElement("yzskl").setText(oldTaxKey);
		inel.addElement("xzskl").setText(newTaxKey);
		
		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(final Element rootel) {
		if (InvoiceApp.bOnlyUi) {
			returnCode = "0";
			returnMessage = "成功";
		} else {
			// rootel must contain body, and a missing output leaves both fields null. The result
			// is always true, so success shows only in getReturnCode.
			Element outel = rootel.element("body").element("output");
			if (outel != null) {
				// 处理错误信息
				returnCode = outel.element("returncode").getTextTrim();
				returnMessage = outel.element("returnmsg").getTextTrim();
			}
		}
		
		return true;
	}

	@Override
	public String getReturnCode() {
		return returnCode;
	}

	@Override
	public String getReturnMessage() {
		return returnMessage;
	}
}
