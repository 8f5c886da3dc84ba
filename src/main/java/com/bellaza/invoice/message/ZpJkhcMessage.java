/*
 * Builds an FPXT/INPUT request from the shared InvoiceConstants values plus cssj and bspz, and
 * reads CODE, MESS and DATA/QKXX from the reply's OUTPUT. InvoiceConstants must already hold the
 * taxpayer id, machine number and device number before buildXml runs.
 */
package com.bellaza.invoice.message;

import com.bellaza.invoice.print.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ZpJkhcMessage implements InvoiceMessage {
	String code;
	String message;
	String qkxx;

	String cssj;
	String bspz;

	public ZpJkhcMessage(String cssj) {
		this.cssj = cssj;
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
		// HASH carries the taxpayer id, the same value as NSRSBH.
		input.addElement("HASH").setText(InvoiceConstants.taxpayerId);
		input.addElement("CSSJ").setText(cssj);

		// The constructor does not set bspz and no setter exists here, so "02" is sent unless
		// same-package code assigns the field.
		if (bspz == null) {
			input.addElement("BSPZ").setText("02");
		} else {
			input.addElement("BSPZ").setText(bspz);
		}

		return xmlDoc.asXML();
	}

	@Override
	public boolean parseResponse(Element business) {
		LogUtil.logLong("TaxMsgZpJkhc analyElement");

		// OUTPUT is required, and without it the next line throws. CODE, MESS, DATA and QKXX are
		// optional, and their text is taken untrimmed.
		Element output = business.element("OUTPUT");
		if (output.element("CODE") != null) {
			code = output.element("CODE").getText();
		}
		if (output.element("MESS") != null) {
			message = output.element("MESS").getText();
		}

		Element data = output.element("DATA");

		if (data != null) {
			if (data.element("QKXX") != null) {
				qkxx = data.element("QKXX").getText();
			}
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

	public String getQkxx() {
		return qkxx;
	}
}
