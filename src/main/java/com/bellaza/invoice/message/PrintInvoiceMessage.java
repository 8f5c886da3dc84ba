/*
 * Builds the GPXXXP request, which sends the device identity, the device password, the invoice
 * type and a cipher text, and reads only the return code and message from the reply. setCipherText
 * must run before buildXml; otherwise gpxxmw is written from a null field.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.main.InvoiceApp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * GPXXXP 请求处理类.
 */
public class PrintInvoiceMessage implements InvoiceMessage {
	String machineNumber;
	String taxpayerId;
	String deviceNumber;
	String deviceKey;
	String invoiceType;
	/**
	 * Set only through setCipherText and written to gpxxmw.
	 */
	String cipherText;
	String returnCode;

	String returnMessage;

	public PrintInvoiceMessage() {

	}

	public PrintInvoiceMessage(String machineNumber, String taxpayerId, String deviceNumber, String deviceKey, String invoiceType) {
		this.machineNumber = machineNumber;
		this.taxpayerId = taxpayerId;
		this.deviceNumber = deviceNumber;
		this.deviceKey = deviceKey;
		this.invoiceType = invoiceType;
	}



	public String buildXml() {
		Element subElement, elementInput;
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element bizElement = document.addElement("business");
		bizElement.addAttribute("id", "GPXXXP");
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

		subElement = elementInput.addElement("gpxxmw");
		subElement.setText(cipherText);

		return document.asXML();
	}



	public void setCipherText(String cipherText) {
		this.cipherText = cipherText;
	}

	@Override
	public boolean parseResponse(Element element) {
		// In UI-only mode the reply element is ignored and success ("0", "ok") is reported without
		// reading any device output.
		if (InvoiceApp.bOnlyUi){
			returnCode = "0";
			returnMessage ="ok";
		} else {
			Element bodyElement = element.element("body");
			Element outputElement = bodyElement.element("output");

			// A reply without output leaves both fields unchanged. Once output exists, returncode
			// and returnmsg must both be present.
			if (outputElement != null) {
				returnCode = outputElement.element("returncode").getTextTrim();
				returnMessage = outputElement.element("returnmsg").getTextTrim();
			}
		}

		// Always true; the outcome is carried by returnCode.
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
