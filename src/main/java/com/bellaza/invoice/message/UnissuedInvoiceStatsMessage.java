/*
 * Builds the HQLXSJ request from device identity fields and reads the unissued invoice count, time
 * and accumulated amount from the reply. The class has no constructor arguments or setters, so
 * same-package code must set its package-private request fields directly before calling buildXml.
 */
package com.bellaza.invoice.message;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * HQLXSJ 请求处理类.
 */

public class UnissuedInvoiceStatsMessage implements InvoiceMessage {
	String machineNumber;
	String taxpayerId;
	String deviceNumber;
	String deviceKey;
	String invoiceType;
	String unissuedCount;
	String unissuedTime;
	String unissuedTotal;
	String returnCode;

	String returnMessage;

	public String buildXml() {
		Element subElement, elementInput;
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element bizElement = document.addElement("business");
		bizElement.addAttribute("id", "HQLXSJ");
		Element bodyElement = bizElement.addElement("body");
		elementInput = bodyElement.addElement("input");
		subElement = elementInput.addElement("jqbh");
		subElement.setText(machineNumber);
		subElement = elementInput.addElement("nsrsbh");
		subElement.setText(taxpayerId);
		subElement = elementInput.addElement("sksbbh");

		subElement.setText(deviceNumber);

		subElement = elementInput.addElement("sksbkl");
		subElement.setText(deviceKey);

		subElement = elementInput.addElement("fplxdm");
		subElement.setText(invoiceType);


		return document.asXML();
	}


	/**
	 * With no output element nothing is stored. returncode and returnmsg are required once output
	 * exists, while the three statistics are read only when present and otherwise keep their
	 * previous values.
	 */
	public boolean parseResponse(Element rootElement) {
		Element bodyElement = rootElement.element("body");
		Element outputElement = bodyElement.element("output");
		if (outputElement != null) {
			returnCode = outputElement.element("returncode").getTextTrim();
			returnMessage = outputElement.element("returnmsg").getTextTrim();
			if (outputElement.element("wscfpzs") != null)
				unissuedCount = outputElement.element("wscfpzs").getTextTrim();
			if (outputElement.element("wscfpsj") != null)
				unissuedTime = outputElement.element("wscfpsj").getTextTrim();
			if (outputElement.element("wscfpljje") != null)
				unissuedTotal = outputElement.element("wscfpljje").getTextTrim();
		}
		// Always true; success is signalled only through returnCode.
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
