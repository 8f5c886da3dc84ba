/*
 * Sends an invoice code and number (LZFPDM, LZFPHM) together with the taxpayer id, machine number
 * and device number from InvoiceConstants. It reads CODE, MESS and HZJE directly under the reply's
 * OUTPUT; getHzje exposes HZJE.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ZpRedQueryMessage implements InvoiceMessage {
	String code;
	String message;
	String hzje;

	String lzfphm;
	String lzfpdm;

	/**
	 * The first argument is the code and the second the number; swapping them swaps LZFPDM and
	 * LZFPHM in the request.
	 */
	public ZpRedQueryMessage(String lzfpdm, String lzfphm) {
		this.lzfphm = lzfphm;
		this.lzfpdm = lzfpdm;
	}

	@Override
	public String buildXml() {
		Document xmlDoc = DocumentHelper.createDocument();
		xmlDoc.setXMLEncoding("GBK");

		Element fpxt = xmlDoc.addElement("FPXT");
		Element input = fpxt.addElement("INPUT");

		input.addElement("NSRSBH").setText(InvoiceConstants.taxpayerId);
		input.addElement("KPJH").setText(InvoiceConstants.machineNo);
		input.addElement("SBBH").setText(InvoiceConstants.deviceNumber);

		input.addElement("LZFPDM").setText(lzfpdm);
		input.addElement("LZFPHM").setText(lzfphm);
		// FPZL is always sent as "007".
		input.addElement("FPZL").setText("007");

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		LogUtil.logLong("TaxMsgZpRedCx analyElement");

		// OUTPUT is required; CODE, MESS and HZJE are optional, and their text is untrimmed.
		Element output = business.element("OUTPUT");

		if (output.element("CODE") != null) {
			code = output.element("CODE").getText();
		}
		if (output.element("MESS") != null) {
			message = output.element("MESS").getText();
		}

		if (output.element("HZJE") != null) {
			hzje = output.element("HZJE").getText();
		}

		return true;
	}

	@Override
	public String getReturnCode() {
		return code;
	}

	@Override
	public String getReturnMessage() {
		return message;
	}

	public String getHzje() {
		return hzje;
	}
}
