/*
 * Builds a one-way report carrying an invoice code and number with an error code and message. No
 * reply is read: parseResponse returns true without looking at the element, and both getters
 * return null. Callers therefore cannot use the return code to judge the outcome.
 */
package com.bellaza.invoice.message;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InvoiceVoidReport implements InvoiceMessage {

	String invoiceCode;
	String invoiceNumber;
	/**
	 * These defaults are always replaced by the constructor, even with null arguments.
	 */
	String errorCode = "";
	String errorMessage = "";

	public InvoiceVoidReport(String invoiceCode, String invoiceNumber,
			String errorCode, String errorMessage) {
		this.invoiceCode = invoiceCode;
		this.invoiceNumber = invoiceNumber;
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");
		Element business = xmlDoc.addElement("business");
		business.addAttribute("id", "FPKJSB");
		Element body = business.addElement("body");
		// The tags go out in the order fpdm, fphm, errorcode, errormsg, all under body and input.
		Element input = body.addElement("input");
		input.addElement("fpdm").setText(invoiceCode);
		input.addElement("fphm").setText(invoiceNumber);
		input.addElement("errorcode").setText(errorCode);
		input.addElement("errormsg").setText(errorMessage);

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		return true;
	}

	@Override
	public String getReturnCode() {
		return null;
	}

	@Override
	public String getReturnMessage() {
		return null;
	}

}
